package ads;

import y2.f_2;

/** Ad sizes the screens hand to AdManager. */
public class AdPlacement {
    /** The standard banner. */
    public static final f_2 BANNER = f_2.i;
}
