/*
 * Immutable wrapper holding one VipcLoginUserModel, which the constructor sets and getModel
 * returns unchanged; a null model is accepted.
 */
package com.brarevio.lottery.event;

import com.brarevio.lottery.model.VipcLoginUserModel;

public final class LoginUserHolder {
    private final VipcLoginUserModel model;

    public LoginUserHolder(VipcLoginUserModel model) {
        super();
        this.model = model;
    }

    public VipcLoginUserModel getModel() {
        return model;
    }
}
