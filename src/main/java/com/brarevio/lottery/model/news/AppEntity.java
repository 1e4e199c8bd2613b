package com.brarevio.lottery.model.news;

/**
 * In-app target of an article: type "article" opens the article whose id is arguments.item0.
 */
public class AppEntity {
    private String type;
    private ArgumentsEntity arguments;

    public String getType() {
        return type;
    }

    public ArgumentsEntity getArguments() {
        return arguments;
    }

    public static class ArgumentsEntity {
        private String item0;

        public String getItem0() {
            return item0;
        }
    }
}
