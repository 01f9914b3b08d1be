/*
 * Keeps at most 20 icons, newest first, and reports whether one with a given id is held.
 */
package unnamed;

public final class IconHistory
{

    public EffectData icons;

    public IconHistory()
    {
        icons = new EffectData("icon");
    }

    public final void addIcon(IdImage icon)
    {
        if(icons.size() < 20)
        {
            // the newest first, as below: the last one is the oldest
            icons.insertElementAt(icon, 0);
            return;
        } else
        {
            // At the cap the oldest, at index 19, is dropped first, so the size stays 20.
            icons.removeElementAt(19);
            icons.insertElementAt(icon, 0);
            return;
        }
    }

    public final boolean hasIcon(int id)
    {
        if(icons.size() == 0)
        {
            return false;
        }
        // Linear scan. addIcon never checks ids, so duplicates may exist, and any match returns
        // true.
        for(int j = 0; j < icons.size(); j++)
        {
            if(((IdImage)icons.elementAt(j)).id == id)
            {
                return true;
            }
        }

        return false;
    }
}
