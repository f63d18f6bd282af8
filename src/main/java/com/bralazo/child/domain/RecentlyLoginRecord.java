package com.bralazo.child.domain;

/**
 * One account remembered on this device (the login screen's recent-accounts list).
 */
public class RecentlyLoginRecord {

    private String username;
    private String password;

    /**
     * Both values are set only here and never changed afterwards; a null is stored as given.
     */
    public RecentlyLoginRecord(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
