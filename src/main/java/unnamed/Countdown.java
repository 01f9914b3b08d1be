/*
 * Counts an integer down once per elapsed wall-clock second while tick() is called repeatedly, and
 * draws it near the right edge of the view during play. restart() reloads remaining from
 * startValue, and stop() or finish() switch it off; finish() does so only when the local player is
 * active. The pause flag and the canvas state decide whether a tick counts and what reaching zero
 * does.
 */
package unnamed;

public final class Countdown
{

    public int startValue;
    public int remaining;
    public long lastTickMillis;
    public long nowMillis;
    public boolean active;

    public Countdown()
    {
        active = true;
        lastTickMillis = nowMillis = System.currentTimeMillis();
    }

    public final void restart()
    {
        remaining = startValue;
        active = true;
    }

    public final void finish()
    {
        if(PlayerManager.isLocalActive())
        {
            PlayerManager.getLocalPlayer().busy = false;
            ServerRequests.getInstance().requestUpdate();
            active = false;
        }
    }

    public final void tick()
    {
        if(active && !GameData.paused)
        {
            nowMillis = System.currentTimeMillis();
            // The tick is measured against lastTickMillis, so calling it more than once a second
            // does nothing. The constructor stamps both times, so the first decrement comes a
            // second after construction.
            if(nowMillis - lastTickMillis >= 1000L)
            {
                remaining--;
                // Past -10 the count resets. From -9 a tick gives -10, a multiple of 10, so it
                // becomes -11, is clamped to 0, and threads waiting on Lock.monitor are woken.
                if(remaining <= -10)
                {
                    if(remaining % 10 == 0)
                    {
                        remaining--;
                        if(remaining < 0)
                        {
                            remaining = 0;
                        }
                        synchronized(Lock.monitor)
                        {
                            try
                            {
                                Lock.monitor.notifyAll();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // At zero during play, lastTickMillis is left as it is, so the next call
                // decrements to -1 at once.
                if(GameCanvas.state == GameCanvas.STATE_PLAY && remaining == 0)
                {
                    if(PlayerManager.getActivePlayer() != null && PlayerManager.getActivePlayer().target != -1)
                    {
                        PlayerManager.getActivePlayer().target = -1;
                    }
                    return;
                }
                lastTickMillis = nowMillis;
                return;
            }
        }
    }

    public final void draw(ScaledGraphics g)
    {
        int top = GameCanvas.touchMode ? 25 : 0;
        if(active && GameCanvas.state == GameCanvas.STATE_PLAY)
        {
            if(remaining > 10)
            {
                FontManager.largeFont.drawString(g, Integer.toString(remaining), Camera.cameraX + GameScreen.screenWidth - 3, Camera.cameraY + 2 + top, 1, FontManager.numberFont);
                return;
            }
            // At 10 or below the value blinks, drawn only on frames whose count mod 10 is 6 to 9.
            if(GameCanvas.frameCount % 10 > 5)
            {
                FontManager.smallFont.drawString(g, Integer.toString(remaining), Camera.cameraX + GameScreen.screenWidth - 3, Camera.cameraY + 2 + top, 1, FontManager.numberFont);
                return;
            }
        }
    }

    public final void stop()
    {
        active = false;
    }
}
