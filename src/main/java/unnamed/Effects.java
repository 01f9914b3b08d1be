/*
 * Builds four EffectData objects when the class loads and keeps a reference only to the first.
 */
package unnamed;

public abstract class Effects
{
    public static EffectData effect2 = new EffectData("vEffeft2");

    static
    {
        new EffectData("vRemoveEff2");
        new EffectData("vEff2Out");
        new EffectData("vAnitmeeff");
    }
}
