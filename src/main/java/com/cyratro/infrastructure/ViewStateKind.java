/*
 * Maps the integer view-state codes 1 and 2 to two shared instances. kindOf turns a code into its
 * instance, and ordinal gives the code back.
 */
package com.cyratro.infrastructure;

public class ViewStateKind{
    public static final int NEW_VIEW_STATE = 1;
    public static final int NOT_NEW_VIEW_STATE = 2;
    public static final int ANY_VIEW_STATE = -1;

    public static final ViewStateKind NEW_VIEW_STATE_KIND = new ViewStateKind(NEW_VIEW_STATE);
    public static final ViewStateKind NOT_NEW_VIEW_STATE_KIND = new ViewStateKind(NOT_NEW_VIEW_STATE);


    private final int _ordinal;

    private ViewStateKind(int value)
    {
        _ordinal = value;
    }

    public static final ViewStateKind kindOf(int value)
    {
        switch(value)
        {
            case  NEW_VIEW_STATE:
                return NEW_VIEW_STATE_KIND;
            case  NOT_NEW_VIEW_STATE:
                return NOT_NEW_VIEW_STATE_KIND;
        }
        // Any other value has no instance, so callers get null. This includes ANY_VIEW_STATE (-1).
        return null;
    }
    public final int ordinal() { return _ordinal;} ;
}
