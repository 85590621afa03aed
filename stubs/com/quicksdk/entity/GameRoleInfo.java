/*
 * Stand-in for the QuickSDK channel SDK (sign-in and billing are not rebuilt here): the game role that
 * is reported.
 */
package com.quicksdk.entity;

/**
 * Plain public string fields, each with a setter that stores its argument unchecked. User keeps
 * the object itself in its list, so a later set on the same object shows there too.
 */
public class GameRoleInfo {
    public String serverID;
    public String serverName;
    public String gameRoleName;
    public String gameRoleID;
    public String gameUserLevel;
    public String vipLevel;
    public String gameBalance;
    public String partyName;
    public String roleCreateTime;
    public String partyId;
    public String gameRoleGender;
    public String gameRolePower;
    public String partyRoleId;
    public String partyRoleName;
    public String professionId;
    public String profession;
    public String friendlist;

    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameUserLevel(String gameUserLevel) { this.gameUserLevel = gameUserLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setGameBalance(String gameBalance) { this.gameBalance = gameBalance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setPartyId(String partyId) { this.partyId = partyId; }
    public void setGameRoleGender(String gameRoleGender) { this.gameRoleGender = gameRoleGender; }
    public void setGameRolePower(String gameRolePower) { this.gameRolePower = gameRolePower; }
    public void setPartyRoleId(String partyRoleId) { this.partyRoleId = partyRoleId; }
    public void setPartyRoleName(String partyRoleName) { this.partyRoleName = partyRoleName; }
    public void setProfessionId(String professionId) { this.professionId = professionId; }
    public void setProfession(String profession) { this.profession = profession; }
    public void setFriendlist(String friendlist) { this.friendlist = friendlist; }
}
