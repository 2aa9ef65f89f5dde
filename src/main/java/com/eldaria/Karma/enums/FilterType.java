/*
 * Defines four filter choices, each with a numeric value, a display name and a one-letter alias.
 * The constructor takes the value first, then the name, then the alias.
 */
package com.eldaria.Karma.enums;

/**
 * Enum variables for different types of filtering values
 */

public enum FilterType {

    ALL(1,"All","A"),SUPERVISOR(2,"Supervisor","S"),PEERS(3,"Peers","P"),OTHER(4,"Other","O");

    private String mName;

    private int mValue;

    private String mAlias;

    FilterType(int value,String name,String alias){
        this.mName = name;
        this.mValue = value;
        this.mAlias = alias;
    }

    public int getValue(){ return mValue;}

    public String getName(){ return mName;}

    public String getAlias(){ return mAlias;}
}
