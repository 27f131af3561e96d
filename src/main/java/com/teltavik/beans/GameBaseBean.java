/*
 * Game details set once in the constructor and read-only afterwards.
 */
package com.teltavik.beans;

import java.io.Serializable;

/**
 * 当前游戏信息
 */
public class GameBaseBean implements Serializable {
    private String appid;
    private String prmCode;
    private String cpid;
    private String company;
    private String telephone;
    private String game;

    /**
     * The arguments are all strings, taken in field order with no checks, so a null passed in
     * comes back as null from the getter.
     */
    public GameBaseBean(String appid, String prmCode, String cpid, String company, String telephone, String game) {
        this.appid = appid;
        this.prmCode = prmCode;
        this.cpid = cpid;
        this.company = company;
        this.telephone = telephone;
        this.game = game;
    }

    public String getAppid() {
        return appid;
    }

    public String getPrmCode() {
        return prmCode;
    }

    public String getCpid() {
        return cpid;
    }

    public String getCompany() {
        return company;
    }

    public String getGame() {
        return game;
    }
}
