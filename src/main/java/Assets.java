// Names of the resource packs, read at start from /d__<name>.bin.
public final class Assets
{

    private Assets()
    {
    }

    public static final void init()
    {
        names = new String[] {
            "Common", "Sequence", "Words", "Strips", "Bonus", "Colour", "Code", "Path", "Maths", "Drops"
        };
    }

    public static String names[];
}
