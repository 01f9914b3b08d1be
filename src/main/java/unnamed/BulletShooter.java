/*
 * Runs one firing sequence for a shooter: configure stores precomputed path rows (xs, ys, optional
 * damage rows) and a pattern code, spawnBullets creates the first bullets and sets how many must
 * finish, and update advances bullets each frame, adds staggered ones by timer or, for pattern 43,
 * when a path passes over the target. Bullets report their end through onBulletRemoved, which
 * records impact points in static slot arrays, moves the camera and counts down pendingCount; when
 * it reaches zero with no rounds left the turn ends and positions go to the server. Static start*
 * methods raise flags that the next update turns into special bullets and effects, and much of
 * this state is static, shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class BulletShooter {
   public static Image bulletImage;
   /**
    * Bullets still in flight; after a removal the camera moves to element 0.
    */
   public EffectData bullets;
   /**
    * Rounds still to fire; update starts a new round only while this is above zero and decrements
    * it after each spawnBullets.
    */
   public byte shotCount;
   public int posX;
   public int posY;
   public static int angle;
   public byte pattern;
   public byte side;
   /**
    * Frames left before the next staggered bullet; interval is the reload value and -1 means the
    * pattern has no staggering.
    */
   public byte timer;
   public byte interval;
   /**
    * Staggered bullets still to add in this round; staggering stops once it reaches 1.
    */
   public int remainingShots;
   public int hitCounter;
   public int flashCounter;
   /**
    * False while staggered bullets are still being added; update only starts a new round when this
    * is true.
    */
   public boolean ready;
   public static boolean active;
   public static boolean charging;
   public static boolean charged;
   public static boolean flashing;
   public static boolean hasTornado;
   public static boolean pendingBurst;
   public static boolean pendingSpin;
   public static boolean pendingFlash;
   public static boolean pendingBlast;
   public static boolean pendingSummon;
   /**
    * Bullets of the current round still expected to end; onBulletRemoved decrements it and the
    * round is over at zero.
    */
   public int pendingCount;
   /**
    * Capacity of the four slot arrays, fixed at 20 by the static block; bulletCount is the number
    * of slots filled this round.
    */
   public static int MAX_BULLETS;
   public static int bulletCount;
   /**
    * Impact point per recorded bullet, indexed by bulletCount minus one; -1 in all four arrays
    * marks a miss.
    */
   public static int[] slotX;
   public static int[] slotY;
   public static int[] slotAx;
   public static int[] slotAy;
   public static int speed;
   public static int offsetX;
   public static int offsetY;
   public static int flashX;
   public static int flashY;
   public static EffectData tornados;
   public static boolean blocked;
   public static int targetX;
   public static int targetY;
   public static int dirSign;
   public int cycle;
   public static int baseX;
   public static int baseY;
   public static int sourceFlag;
   public static boolean hasLaser;
   public static EffectData lasers;
   /**
    * One row per bullet path; pathIndex is the next unused row, and cases in addBullet that read
    * it also advance it.
    */
   public short[][] xs;
   public short[][] ys;
   public short[][] damageA;
   public short[][] damageB;
   public int pathIndex;
   public static byte kind;
   public static boolean homing;
   public byte dir;
   public int id;
   public boolean finished;

   public BulletShooter() {
      this.bullets = new EffectData("bullets");
      this.shotCount = 0;
      this.pathIndex = 0;
      this.interval = -1;
      this.remainingShots = 1;
      this.hitCounter = 0;
      this.flashCounter = 0;
      this.ready = true;
      active = false;
      this.timer = -1;
      this.pendingCount = 0;
      this.shotCount = 0;
   }

   /**
    * The shooter's current position is copied into baseX and baseY so pattern 19 can put the
    * shooter back there after each bullet; homing is switched on only for pattern 43.
    */
   public final void configure(byte dir, byte side, byte pattern, short[][] xs, short[][] ys, byte shotCount, byte kind, short[][] damageA, short[][] damageB, int id) {
      this.pattern = pattern;
      this.xs = xs;
      this.ys = ys;
      this.damageA = damageA;
      this.damageB = damageB;
      this.dir = dir;
      this.id = id;
      baseX = this.posX;
      baseY = this.posY;
      this.side = side;
      BulletShooter.kind = kind;
      active = true;
      this.shotCount = shotCount;
      this.cycle = 1;
      this.pathIndex = 0;
      blocked = false;
      this.finished = false;
      homing = false;
      if(pattern == 43) {
         homing = true;
      }

   }

   /**
    * Clears the slot arrays, adds the pattern's first bullet or volley, then sets pendingCount to
    * the number of bullets that must end this round. Staggered patterns also set interval and
    * ready false so update adds the rest. Example: pattern 11 with dir 0 sets interval 10 and
    * pendingCount 5; one bullet is made now and update adds one every 10 frames while
    * remainingShots goes 5, 4, 3, 2, 1, giving 4 more, 5 in total.
    */
   private void spawnBullets() {
      System.out.println("CReateBullet nShoot: " + this.shotCount);
      this.ready = true;
      bulletCount = 0;

      for(int i = 0; i < MAX_BULLETS; ++i) {
         slotX[i] = -1;
         slotY[i] = -1;
         slotAx[i] = -1;
         slotAy[i] = -1;
      }

      System.out.println("CReateBullet after nShoot: " + this.shotCount);
      this.addBullet(this.pattern);
      System.out.println("CReateBullet xong");
      // The camera follows the first bullet, except patterns 2 and 6, where it follows the second.
      int followIndex = 0;
      switch(this.pattern) {
      case 0:
      case 32:
      case 40:
      case 41:
      case 48:
      case 49:
         this.pendingCount = 1;
         break;
      case 1:
         this.interval = 10;
         this.ready = false;
         this.pendingCount = this.dir == 0?2:6;
         break;
      case 2:
         followIndex = 1;
         if(this.dir == 0) {
            this.pendingCount = 3;
         }

         if(this.dir == 1) {
            this.pendingCount = 7;
         }
         break;
      case 4:
         charging = false;
         charged = false;
         offsetX = 400;
         offsetY = speed;
         this.pendingCount = 2;
         break;
      case 5:
      case 36:
         this.pendingCount = 1;
         break;
      case 6:
         followIndex = 1;
         this.pendingCount = 3;
         break;
      case 7:
      case 31:
         this.pendingCount = 1;
         break;
      case 8:
         this.pendingCount = 1;
         break;
      case 9:
         this.pendingCount = 4;
         break;
      case 10:
         if(this.dir == 0 || this.dir == 1) {
            this.interval = 10;
            this.ready = false;
            this.pendingCount = 3;
         }
         break;
      case 11:
         this.interval = 10;
         this.ready = false;
         this.pendingCount = this.dir == 0?5:10;
         break;
      case 13:
         this.pendingCount = 1;
         break;
      case 14:
         this.pendingCount = 2;
         break;
      case 16:
         this.pendingCount = 7;
         break;
      case 17:
         this.pendingCount = 1;
         break;
      case 19:
         this.pendingCount = 1;
         break;
      case 21:
         this.pendingCount = 1;
         break;
      case 22:
         this.pendingCount = 1;
         break;
      case 23:
         this.pendingCount = 8;
         break;
      case 25:
         this.pendingCount = 1;
         break;
      case 26:
         this.pendingCount = 5;
         break;
      case 28:
         this.pendingCount = 14;
         break;
      case 30:
         this.pendingCount = 1;
         break;
      case 33:
         this.interval = 5;
         this.ready = false;
         this.pendingCount = 5;
         break;
      case 34:
         this.pendingCount = 1;
      case 35:
         this.pendingCount = 1;
         break;
      case 37:
         this.pendingCount = 1;
         break;
      case 42:
         this.pendingCount = 1;
         break;
      case 43:
         this.interval = 11;
         this.ready = false;
         this.pendingCount = 10;
         break;
      case 44:
         this.interval = 3;
         this.ready = false;
         this.pendingCount = 15;
         break;
      case 45:
         this.pendingCount = 1;
         break;
      case 47:
         this.interval = 2;
         this.ready = false;
         this.pendingCount = 5;
         break;
      case 50:
         this.pendingCount = 1;
         break;
      case 51:
         this.pendingCount = 1;
         break;
      case 52:
         this.pendingCount = 1;
         break;
      case 54:
         this.pendingCount = 1;
         break;
      case 55:
         this.pendingCount = 1;
         break;
      case 56:
         this.pendingCount = 3;
         break;
      case 57:
         this.pendingCount = 1;
      }

      // Pattern 43 starts with no bullet, since its first one is added only when the path reaches
      // the target, so there is nothing to follow yet.
      if(this.pattern != 43) {
         GameData.camera.followActor((Bullet)this.bullets.elementAt(followIndex));
      }

      this.remainingShots = this.pendingCount;
      this.timer = this.interval;
   }

   /**
    * Builds bullets of the given type from the path rows. Cases reading xs[pathIndex] advance
    * pathIndex so the next call uses the next row; cases using fixed rows (0, 1, or ranges such as
    * 1 to 6) leave it alone. Cases with this.id use the constructor taking the shooter id, and
    * case 48 also passes the damage rows.
    */
   private void addBullet(byte type) {
      switch(type) {
      case 0:
      case 49:
         Bullet bullet = new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id);
         this.bullets.addElement(bullet);
         ++this.pathIndex;
         return;
      case 1:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 2:
         int count = this.dir == 0?3:7;

         for(int i = 0; i < count; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i + this.pathIndex], this.ys[i + this.pathIndex], this.side, this.id));
         }

         this.pathIndex += count;
         return;
      case 3:
         this.bullets.addElement(new Bullet(type, this.xs[1], this.ys[1], this.side));
         GameData.autoFocus = false;
         return;
      case 4:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 5:
      case 36:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 6:
         for(int i = 0; i < 3; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i], this.ys[i], this.side, this.id));
         }

         return;
      case 7:
      case 31:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 8:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 9:
         for(int i = 0; i < 4; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i + this.pathIndex], this.ys[i + this.pathIndex], this.side, this.id));
         }

         this.pathIndex += 4;
         return;
      case 10:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 11:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 12:
         for(int i = 1; i <= 6; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i], this.ys[i], this.side));
         }

         return;
      case 13:
      case 17:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 14:
      case 40:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 15:
         this.bullets.addElement(new Bullet(type, this.xs[1], this.ys[1], this.side));
         return;
      case 16:
         this.bullets.addElement(new Bullet((byte)16, this.xs[0], this.ys[0], this.side));
         return;
      case 18:
         // Type 18 adds three bullets from consecutive rows, but only while the sequence has not
         // been reset.
         if(!this.finished) {
            for(int i = 0; i < 3; ++i) {
               this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
               ++this.pathIndex;
            }
         }
         break;
      case 19:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 20:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side));
         // Type 20 raises pendingCount so the round waits for this extra bullet before it can end.
         ++this.pendingCount;
         ++this.pathIndex;
         return;
      case 21:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.id));
         ++this.pathIndex;
         return;
      case 22:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side));
         return;
      case 23:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 24:
         for(int i = 1; i <= 7; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i], this.ys[i], this.side));
         }

         return;
      case 25:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 26:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 27:
         for(int i = 1; i <= 4; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i], this.ys[i], this.side));
         }

         return;
      case 28:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         return;
      case 29:
         for(int i = 1; i <= 13; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i], this.ys[i], this.side));
         }

         return;
      case 30:
         this.bullets.addElement(new Bullet(type, this.xs[0], this.ys[0], this.side));
         break;
      case 32:
      case 34:
      case 35:
      case 37:
      case 41:
      case 42:
      case 45:
      case 50:
      case 51:
      case 52:
      case 54:
      case 55:
      case 57:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side));
         ++this.pathIndex;
         return;
      case 33:
      case 44:
      case 47:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side));
         ++this.pathIndex;
         return;
      case 43:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side));
         ++this.pathIndex;
         return;
      case 48:
         this.bullets.addElement(new Bullet(type, this.xs[this.pathIndex], this.ys[this.pathIndex], this.side, this.damageA[this.pathIndex], this.damageB[this.pathIndex]));
         ++this.pathIndex;
         return;
      case 56:
         for(int i = 0; i < 3; ++i) {
            this.bullets.addElement(new Bullet(type, this.xs[i + this.pathIndex], this.ys[i + this.pathIndex], this.side));
         }

         this.pathIndex += 3;
         return;
      default:
         return;
      }
   }

   /**
    * Each frame: advance bullets, add staggered or homing bullets, start a new round when the last
    * one is done, then run charge, flash, tornado, pending-flag and laser effects in that order.
    */
   public final void update() {
      int i;
      for(i = 0; i < this.bullets.size(); ++i) {
         ((Bullet)this.bullets.elementAt(i)).update();
      }

      if(!this.ready) {
         if(!homing) {
            --this.timer;
            if(this.timer == 0 && this.remainingShots > 0) {
               this.addBullet(this.pattern);
               this.timer = this.interval;
               --this.remainingShots;
               if(this.remainingShots <= 1) {
                  this.ready = true;
               }
            }
         } else {
            // homing shots fire once the path passes over the shooter's target
            Boss target = PlayerManager.players[this.side];
            // Fires when the first x of the current row lies within 10 of the target's posX.
            // Example: target at 200 fires for any x from 190 to 210; homing ignores the timer.
            if(this.xs[this.pathIndex][0] <= target.posX + 10 && this.xs[this.pathIndex][0] >= target.posX - 10) {
               this.addBullet(this.pattern);
               --this.remainingShots;
               if(this.remainingShots <= 1) {
                  this.ready = true;
               }
            }
         }
      } else if(this.bullets.size() == 0 && this.pendingCount <= 0 && this.shotCount > 0 && !blocked) {
         this.spawnBullets();
         --this.shotCount;
         ++this.cycle;
         if(this.cycle == this.shotCount) {
            this.cycle = 0;
         }
      }

      if(charging) {
         // The charge sprite moves right by speed (20), or by half (10) when
         // GameScreen.isUnlocked. The type 3 bullet is added once, when offsetX reaches posX -
         // 165, and charging ends at the map width. Example: started at x 500, offsetX begins at
         // 100 and passes 335 after 12 frames at 20.
         offsetX += GameScreen.isUnlocked()?speed / 2:speed;
         if(!charged && offsetX >= this.posX - 165) {
            this.addBullet((byte)3);
            GameData.camera.followActor((Bullet)this.bullets.elementAt(0));
            charged = true;
         }

         if(offsetX >= MapManager.w) {
            charging = false;
         }
      }

      if(flashing && !GameScreen.isBlinkPhase()) {
         // hitCounter counts only frames outside the blink phase; at 10 the camera moves to flashX
         // at height 100, and at 20 the type 15 bullet is added and the sequence of flash frames
         // ends.
         ++this.hitCounter;
         if(this.hitCounter == 10) {
            GameData.camera.setFixedPoint(flashX, 100);
         }

         if(this.hitCounter == 20) {
            this.hitCounter = 0;
            flashing = false;
            this.addBullet((byte)15);
            GameData.camera.followActorAim((Bullet)this.bullets.elementAt(0));
         }
      }

      // hasTornado mirrors whether any tornado exists, so draw and tickTornados can skip the loop.
      if(tornados.size() != 0) {
         hasTornado = true;

         for(i = 0; i < tornados.size(); ++i) {
            ((ScrollingStripe)tornados.elementAt(i)).tick();
         }
      } else {
         hasTornado = false;
      }

      // Each pending flag is cleared before its bullet is added, so each start call produces one
      // addition.
      if(pendingBurst) {
         pendingBurst = false;
         this.addBullet((byte)18);
         GameData.camera.followActor((Bullet)this.bullets.elementAt(0));
      }

      if(pendingSpin) {
         pendingSpin = false;
         this.addBullet((byte)20);
         // The camera follows the newest spin bullet only when both target coordinates are above
         // -500.
         if(targetX > -500 && targetY > -500) {
            GameData.camera.followActor((Bullet)this.bullets.elementAt(this.bullets.size() - 1));
         }
      }

      if(pendingFlash) {
         ++this.flashCounter;
         if(this.flashCounter == 20) {
            this.flashCounter = 0;
            pendingFlash = false;
            this.addBullet((byte)24);
            GameData.camera.followActorFast((Bullet)this.bullets.elementAt(0));
         }
      }

      if(pendingBlast) {
         pendingBlast = false;
         this.addBullet((byte)27);
         GameData.camera.followActor((Bullet)this.bullets.elementAt(0));
      }

      if(pendingSummon) {
         pendingSummon = false;
         this.addBullet((byte)29);
         GameData.camera.followActorVertical((Bullet)this.bullets.elementAt(0));
      }

      // lasers are processed one at a time, every third frame
      if(hasLaser && GameCanvas.frameCount % 3 == 0) {
         // Each processed laser adds a smoke line, a type 9 effect at its end point and two more
         // scattered around it, and is then removed; an empty list clears hasLaser.
         if(lasers.size() != 0) {
            Bounds2 laser = (Bounds2)lasers.elementAt(0);
            GameData.smokeManager.addLine(laser.left, laser.top, laser.right, laser.bottom, 1);
            int sparkX = laser.right + CollisionUtil.random(-35, 35);
            int sparkY = laser.bottom + CollisionUtil.random(-10, 10);
            new Effect2(laser.right, laser.bottom, (byte)9);
            new Effect2(sparkX, sparkY, (byte)9);
            new Effect2(sparkX + CollisionUtil.random(-30, 30), sparkY + CollisionUtil.random(-10, 10), (byte)9);
            lasers.removeElement(laser);
         } else {
            hasLaser = false;
         }
      }

   }

   /**
    * Bullets are drawn first, then the charge sprite, flash beam and tornados over them.
    */
   public final void draw(ScaledGraphics g) {
      for(int i = 0; i < this.bullets.size(); ++i) {
         ((Bullet)this.bullets.elementAt(i)).draw(g);
      }

      if(charging) {
         // Anchor 3 centres the image horizontally and vertically on the point; frameCount % 3
         // adds a 0 to 2 pixel vertical jitter.
         g.drawImage(bulletImage, offsetX, offsetY + GameCanvas.frameCount % 3, 3);
      }

      // The beam shows only for hitCounter 6 to 19, as a 4 pixel wide column centred on flashX
      // running from y -100 down to flashY.
      if(flashing && this.hitCounter > 5 && this.hitCounter < 20) {
         g.setColor(16771821);
         g.fillRect(flashX - 2, -100, 4, flashY + 100);
      }

      if(hasTornado) {
         for(int i = 0; i < tornados.size(); ++i) {
            ((ScrollingStripe)tornados.elementAt(i)).drawStripe(g);
         }
      }

   }

   /**
    * Called when a bullet ends. Type 45 ends the whole sequence at once; other types move the
    * camera to the next bullet, record or move, and count pendingCount down.
    */
   public final void onBulletRemoved(Bullet bullet, boolean hit, int x, int y, int ax, int ay, byte shooterSide) {
      this.bullets.removeElement(bullet);
      if(bullet.type == 45) {
         this.reset();
      } else {
         Bullet next;
         // The camera is not moved onto types 19 and 43; type 29 uses vertical following.
         if(this.bullets.size() > 0 && (next = (Bullet)this.bullets.elementAt(0)).type != 19 && next.type != 43) {
            if(next.type == 29) {
               GameData.camera.followActorVertical(next);
            } else {
               GameData.camera.followActor(next);
            }
         }

         // Bullets that do not move the shooter, and every bullet of pattern 14, take the next
         // slot: impact coordinates on a hit, -1 on a miss.
         if(!Bullet.movesShooter(bullet.type) || this.pattern == 14) {
            ++bulletCount;
            int slot = bulletCount - 1;
            if(hit) {
               slotX[slot] = x;
               slotY[slot] = y;
               slotAx[slot] = ax;
               slotAy[slot] = ay;
            } else {
               slotX[slot] = -1;
               slotY[slot] = -1;
               slotAx[slot] = -1;
               slotAy[slot] = -1;
            }
         }

         // A shooter-moving bullet that hits moves the shooter to the impact point; a miss sets
         // pendingCount to 1 so the decrement below brings it to 0 and ends the round.
         if(Bullet.movesShooter(bullet.type)) {
            if(hit) {
               this.posX = x;
               this.posY = y;
            } else {
               this.pendingCount = 1;
            }
         }

         if(this.pattern == 19) {
            this.posX = baseX;
            this.posY = baseY;
         }

         --this.pendingCount;
         // When the last bullet of the last round ends, the local side blocks further rounds,
         // reset ends the turn, and bulletCount with the ax and ay slots is sent to the server.
         if(this.pendingCount == 0 && this.shotCount == 0) {
            if(shooterSide == GameData.myIndex) {
               blocked = true;
            }

            if(this.shotCount == 0) {
               this.reset();
            }

            ServerRequests.getInstance().sendPositions((byte)bulletCount, slotAx, slotAy);
         }
      }
   }

   public static void clearTornados() {
      tornados.removeAllElements();
   }

   /**
    * Takes one turn off every tornado's turnsLeft, and only while tornados exist.
    */
   private static void tickTornados() {
      if(hasTornado) {
         for(int i = 0; i < tornados.size(); ++i) {
            ScrollingStripe tornado = (ScrollingStripe)tornados.elementAt(i);
            --tornado.turnsLeft;
         }

      }
   }

   /**
    * Ends the sequence and the turn: clears the counters, marks the shooter finished, lets the
    * boss stop shooting, ages tornados and zeroes the turn timer.
    */
   private void reset() {
      active = false;
      this.pendingCount = 0;
      this.shotCount = 0;
      this.finished = true;
      Boss.shooting = false;
      tickTornados();
      GameCanvas.turnEnded = true;
      GameCanvas.turnTimer = 0;
   }

   /**
    * The charge sprite starts 400 pixels left of and 320 above the given point, while the camera
    * is fixed 180 pixels left of it; auto focus is switched off.
    */
   public static void startCharge(int x, int y) {
      charging = true;
      offsetX = x - 400;
      offsetY = y - 320;
      GameData.camera.setFixedPoint(x - 180, y - 320);
      GameData.autoFocus = false;
   }

   /**
    * Starts the flash sequence that update times with hitCounter, with the camera fixed on the
    * given point.
    */
   public static void startFlash(int x, int y) {
      flashing = true;
      flashX = x;
      flashY = y;
      GameData.camera.setFixedPoint(x, y);
   }

   public static void addTornado(int x, int y) {
      tornados.addElement(new ScrollingStripe(x, y, 3));
   }

   /**
    * Sets pendingBurst, so the next update adds type 18 bullets and follows the first bullet.
    */
   public final void startPoison(int x, int y, int x2, int y2) {
      pendingBurst = true;
      CollisionUtil.angleOf(this.posX - x, this.posY - y);
   }

   /**
    * The target is kept in targetX and targetY so update can decide whether the camera follows the
    * spin bullet.
    */
   public static void startSpin(int x, int y) {
      pendingSpin = true;
      targetX = x;
      targetY = y;
   }

   /**
    * Places the shooter 500 pixels above the given point and adds the type 12 bullets from rows 1
    * to 6 straight away.
    */
   public final void startMove(int x, int y) {
      this.posX = x;
      this.posY = y - 500;
      this.addBullet((byte)12);
   }

   public static void startSummon(int x, int y) {
      // Sets pendingFlash; update then waits 20 frames before adding the type 24 bullets.
      pendingFlash = true;
   }

   public static void startBlast(int x, int y, int x2, int y2) {
      pendingBlast = true;
      // dirSign is 1 when the static angle lies strictly between -90 and 90, and -1 otherwise; the
      // blast itself is added on the next update.
      dirSign = angle < 90 && angle > -90?1:-1;
   }

   public static void startBurst(int x, int y) {
      // Sets pendingSummon, so the next update adds the type 29 bullets with vertical camera
      // following.
      pendingSummon = true;
   }

   static {
      // Runs once when the class loads: the image comes from GameData.effectImage at that moment,
      // and the slot arrays are sized from MAX_BULLETS here, so a later change to MAX_BULLETS does
      // not resize them.
      bulletImage = GameData.effectImage;
      MAX_BULLETS = 20;
      bulletCount = 0;
      slotX = new int[MAX_BULLETS];
      slotY = new int[MAX_BULLETS];
      slotAx = new int[MAX_BULLETS];
      slotAy = new int[MAX_BULLETS];
      speed = 20;
      offsetX = 0;
      offsetY = 0;
      flashX = 0;
      flashY = 0;
      tornados = new EffectData("vTornado");
      blocked = false;
      targetX = 0;
      targetY = 0;
      baseX = 0;
      baseY = 0;
      sourceFlag = 0;
      hasLaser = false;
      lasers = new EffectData("laserPotion");
   }
}
