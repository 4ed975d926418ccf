/*
 * Lookup tables that map the positions of two value sets, taken from StringHelper.values with
 * arguments 8 and 6, to case numbers starting at 1. Positions that are never assigned keep the
 * default 0.
 */
package ads;

import enums.StringHelper;

public abstract class EnumSwitchMap
{

    public static final int adSizeMap[] = new int[StringHelper.values(8).length];
    public static final int adTypeMap[];

    static 
    {
        try
        {
            // Example: position 0 maps to 1 and position 5 maps to 2, while position 6 is never
            // set and reads 0.
            adSizeMap[0] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            adSizeMap[5] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            adSizeMap[7] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            adSizeMap[4] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            adSizeMap[3] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try
        {
            adSizeMap[2] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            adSizeMap[1] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
        // Only positions 0, 4 and 3 are set, to 1, 2 and 3; positions 1 and 2 read 0.
        adTypeMap = new int[StringHelper.values(6).length];
        try
        {
            adTypeMap[0] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror7) { }
        try
        {
            adTypeMap[4] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror8) { }
        try
        {
            adTypeMap[3] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror9) { }
    }
}
