/*
 * The name, login kind and avatar of one stored account. ChangePwsActivity and MyFragment match
 * entries by name, and the avatar may be null or empty, which MyFragment checks before loading it.
 */
package com.welvolor.bbwtt.bean;

/**
 * A stored account as the account list shows it.
 */
public class UserBean {
    private String name;
    private String login;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
