// Stand-in for the Getui push SDK's Tag (com.igexin, not served here): a name devices are pushed
// to by.
package com.igexin.sdk;

public class Tag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
