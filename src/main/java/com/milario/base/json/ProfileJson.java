package com.milario.base.json;

/**
 * Answer of ClanHttp.getProfile: a Message only when the user has to log in first.
 */
public class ProfileJson extends BaseJson {
}
