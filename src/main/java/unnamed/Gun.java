/*
 * Gun records live in the shared static guns list, which is searched linearly by id. The static
 * selected index picks the local player's gun from that list.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Gun {
    public short id;
    public Image icon;
    public byte tier;
    public static int selected;

    public static EffectData guns = new EffectData("vBulls");

    /**
     * Returns the first gun whose id matches, or null when none does.
     */
    public static Gun findById(int id) {
        Gun gun;
        for (int i = 0; i < guns.size(); i++) {
            gun = (Gun)guns.elementAt(i);
            if (gun.id == id) {
                return gun;
            }
        }

        return null;
    }

    // the bullet the local player fires: the selected gun's id, 0 while the match has given none
    public static byte selectedBullet() {
        // selected is reduced modulo the list size, so a value past the end wraps; for example, 5
        // with three guns picks index 2. The short id is narrowed to a byte.
        return guns.size() == 0 ? 0 : (byte) ((Gun) guns.elementAt(selected % guns.size())).id;
    }

    public static boolean hasId(int id) {
        for (int i = 0; i < guns.size(); i++) {
            if (((Gun)guns.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }

    public Gun(short id, Image icon, byte tier) {
        this.id = id;
        this.icon = icon;
        this.tier = tier;
    }
}
