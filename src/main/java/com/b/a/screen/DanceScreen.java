/*
 * Plays a timed run of character scenes, one per GameTables.labelKeys entry. Every position,
 * speed, direction and duration comes from a GameTables row chosen by currentIndex. show prepares
 * the first scene through resetScene, and then updateScene runs once per frame. Each frame it
 * moves the flowing items, the prompt (backgrounds[2]) with its say sprites, the icon, the info
 * and the name, and then draws them all. When a scene's time runs out, a run of blank frames
 * follows and the next character is set up. After the last character the screen leaves or loops,
 * depending on stopAtEnd. DanceInputAdapter shares the leaving flag so only one exit happens.
 */
package com.b.a.screen;

import com.game.screen.GameApp;
import com.game.screen.GameTables;
import com.b.b.AudioManager;
import com.b.b.SoundIds;
import com.b.b.screens.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Vector;

public final class DanceScreen extends BaseScreen
{
    /**
     * Read only when the last character's time runs out. True returns to the run screen, and false
     * restarts the run from character 0.
     */
    public static boolean stopAtEnd = true;
    /**
     * Icon velocity in units per frame. resetScene loads it from hitBoxes columns 7 and 8, and
     * each frame before arrival adds columns 15 and 16.
     */
    int iconSpeedX;
    int iconSpeedY;
    /**
     * Frame counter for the background tint flash. It is only advanced when colorTints column 0 is
     * 1.0.
     */
    int flashCounter;
    /**
     * System.currentTimeMillis() at the last resetScene call. It is compared with
     * durations[currentIndex] seconds.
     */
    long startTime;
    /**
     * Set once the icon's scale or rotation table reaches its last frame. From then on the frame
     * index stays clamped at that last frame.
     */
    boolean animationDone;
    /**
     * 0 until the character's voice has been started this scene. resetScene puts it back to 0.
     */
    int voiceCount;
    com.badlogic.gdx.c.AnimatedSprite spawned;
    /**
     * Raw Vector of AnimatedSprite. show creates it and resetScene clears it, so show must run
     * before resetScene.
     */
    Vector flowItems;
    int spawnTimer;
    /**
     * Index into every per-character GameTables row and every per-character array here. Only the
     * flow logic uses it modulo 4.
     */
    int currentIndex;
    int step;
    /**
     * Shared with DanceInputAdapter so that only one switchScreen call happens, whether it comes
     * from the back button or the timed exit.
     */
    boolean leaving = false;
    /**
     * True once the prompt reaches its target. It gates the arrival sound, the icon motion, the
     * say spin, the name zoom and drawing the name.
     */
    boolean arrived = false;
    boolean iconArrived = false;
    int scaleFrame = 0;
    int rotationFrame = 0;
    /**
     * resetScene sets this to 3.0, and it shrinks by 0.4 per frame after arrival until it reaches
     * 1.0.
     */
    float nameScale = 1.0F;
    /**
     * While true, updateScene only counts transitionTimer and clears the screen, so nothing moves
     * and the scene clock is not checked.
     */
    boolean transition = false;
    int transitionTimer = 0;
    /**
     * -1 means the arrival sound has not played this scene. It is raised to 0 once, so the sound
     * plays once per scene.
     */
    int arrivalSoundState = -1;
    /**
     * Installed only in onFadeInFinished.
     */
    public com.badlogic.gdx.InputAdapter inputAdapter = new DanceInputAdapter(this);
    GameApp app;
    Texture[] backgroundTextures;
    Texture[] iconTextures;
    Texture[] infoTextures;
    Texture[] nameTextures;
    Texture[] sayTextures;
    com.badlogic.gdx.c.AnimatedSprite[] backgrounds;
    com.badlogic.gdx.c.AnimatedSprite[] icons;
    com.badlogic.gdx.c.AnimatedSprite[] infos;
    com.badlogic.gdx.c.AnimatedSprite[] names;
    com.badlogic.gdx.c.AnimatedSprite[][] says;
    TextureRegion bgRegion;
    TextureRegion backRegion;
    com.badlogic.gdx.c.AnimatedSprite backButton;
    int[] voiceIds;

    /**
     * Every texture and the atlas are fetched with AssetManager.get, so they must already be
     * loaded, or get throws. One AnimatedSprite is built per texture. The four per-character
     * sprite arrays and says share the labelKeys order that currentIndex walks.
     */
    public DanceScreen(GameApp app)
    {
        super(app);
        this.app = app;
        // The per-character arrays are sized from labelKeys and the background arrays from
        // imageKeys. updateScene uses backgrounds[2] and any index from directionCodes, so
        // imageKeys needs at least 3 entries and every directionCodes value must be below
        // its length.
        this.backgroundTextures = new Texture[GameTables.imageKeys.length];
        this.iconTextures = new Texture[GameTables.labelKeys.length];
        this.infoTextures = new Texture[GameTables.labelKeys.length];
        this.nameTextures = new Texture[GameTables.labelKeys.length];
        this.sayTextures = new Texture[GameTables.labelKeys.length];
        this.backgrounds = new com.badlogic.gdx.c.AnimatedSprite[GameTables.imageKeys.length];
        this.icons = new com.badlogic.gdx.c.AnimatedSprite[GameTables.labelKeys.length];
        this.infos = new com.badlogic.gdx.c.AnimatedSprite[GameTables.labelKeys.length];
        this.names = new com.badlogic.gdx.c.AnimatedSprite[GameTables.labelKeys.length];
        // says is labelKeys.length by 4. Each character gets four entries built from the same
        // say texture, and at most columnCounts of them are drawn.
        this.says = new com.badlogic.gdx.c.AnimatedSprite[GameTables.labelKeys.length][4];

        for (int i = 0; i < GameTables.imageKeys.length; ++i)
        {
            this.backgroundTextures[i] = this.game.getAssets().manager.get("tex/dt/dt_" + GameTables.imageKeys[i] + ".png");
            this.backgrounds[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.backgroundTextures[i], this.backgroundTextures[i].getWidth(), this.backgroundTextures[i].getHeight()));
        }

        // Only backgrounds[0] gets a fixed place here, (-400, -240), using the same 400 and 240
        // half-extents as every layout formula. backgrounds[2] is placed per scene in resetScene.
        // Other background entries serve as flow item sprites and the flow texture, chosen through
        // directionCodes.
        this.backgrounds[0].setPosition(-400.0F, -240.0F);

        for (int i = 0; i < GameTables.labelKeys.length; ++i)
        {
            this.iconTextures[i] = this.game.getAssets().manager.get("tex/dt/icon/" + GameTables.labelKeys[i] + "_icon.png");
            this.infoTextures[i] = this.game.getAssets().manager.get("tex/dt/info/" + GameTables.labelKeys[i] + "_info.png");
            this.nameTextures[i] = this.game.getAssets().manager.get("tex/dt/name/" + GameTables.labelKeys[i] + "_name.png");
            this.sayTextures[i] = this.game.getAssets().manager.get("tex/dt/say/" + GameTables.labelKeys[i] + "_say.png");
            this.names[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.nameTextures[i], this.nameTextures[i].getWidth(), this.nameTextures[i].getHeight()));
            this.icons[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.iconTextures[i], this.iconTextures[i].getWidth(), this.iconTextures[i].getHeight()));
            this.infos[i] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.infoTextures[i], this.infoTextures[i].getWidth(), this.infoTextures[i].getHeight()));

            for (int sayIndex = 0; sayIndex < 4; ++sayIndex)
            {
                this.says[i][sayIndex] = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.sayTextures[i], this.sayTextures[i].getWidth(), this.sayTextures[i].getHeight()));
                this.says[i][sayIndex].sprite = new Sprite(this.sayTextures[i], this.sayTextures[i].getWidth(), this.sayTextures[i].getHeight());
            }
        }

        // bgRegion is drawn at the lower-right corner each frame, and show centres the back button
        // on it.
        TextureAtlas atlas = this.game.getAssets().manager.get("tex/ui/dialog.atlas");
        this.bgRegion = atlas.findRegion("b_bg");
        this.backRegion = atlas.findRegion("b_back");
        this.backButton = new com.badlogic.gdx.c.AnimatedSprite(new Sprite(this.backRegion));
        // One entry per character, read with currentIndex. GameTables.labelKeys may therefore
        // have at most 9 entries, the length of this array, or the voice lookup throws.
        this.voiceIds = new int[]
                {
                        SoundIds.gzgStoryBase, SoundIds.xlmStoryBase, SoundIds.bygStoryBase + 18, SoundIds.xfgBase + 8, SoundIds.mmBase + 5, SoundIds.cgBase + 4, SoundIds.dkBase + 4, SoundIds.fjBase, SoundIds.xlgBase
                };
    }

    // Whether the icon has passed its target on the axis its path moves along.
    private static boolean hasIconArrived(int index, float x, float y, float width, float height)
    {
        // hitBoxes column 0 gives the icon's path: 0 and 2 test y upward and downward, and 1 and 3
        // test x rightward and leftward. The target is an anchor times 400 or 240, minus a size
        // factor times half the icon size, minus a pixel offset. For example, column 9 = 1, column
        // 11 = 2, column 13 = 10 and a width of 100 give 400 - 100 - 10 = 290. Any other code
        // returns false, so the icon keeps moving.
        switch (GameTables.hitBoxes[index][0])
        {
            case 0:
                return y >= GameTables.hitBoxes[index][10] * 240 - GameTables.hitBoxes[index][12] * height / 2.0F - GameTables.hitBoxes[index][14];
            case 1:
                return x >= GameTables.hitBoxes[index][9] * 400 - GameTables.hitBoxes[index][11] * width / 2.0F - GameTables.hitBoxes[index][13];
            case 2:
                return y <= GameTables.hitBoxes[index][10] * 240 - GameTables.hitBoxes[index][12] * height / 2.0F - GameTables.hitBoxes[index][14];
            case 3:
                return x <= GameTables.hitBoxes[index][9] * 400 - GameTables.hitBoxes[index][11] * width / 2.0F - GameTables.hitBoxes[index][13];
            default:
                return false;
        }
    }

    /**
     * Puts the current character's scene back at its start and restarts every counter and the
     * scene clock. Each position uses anchor times 400 or 240, minus a scale column times the
     * sprite's getHalfWidth or getHalfHeight, minus an offset. For example, spriteOffsets columns
     * 1, 3 and 5 of -1, 2 and 0 with getHalfWidth 100 put the prompt at -400 - 200 - 0 = -600.
     * rangeTable rows start at column 0. In the other tables column 0 holds the direction, so they
     * start at 1.
     */
    private void resetScene()
    {
        this.flowItems.clear();
        this.spawnTimer = 0;
        int index = this.currentIndex;
        // Sprite.flip toggles the current state. The flip with the same flag when the scene ends
        // undoes this one, so both flips must use the same index.
        this.backgrounds[0].sprite.flip(GameTables.enabledFlags[index], false);
        this.backgrounds[0].sprite.setColor(GameTables.colorTints[index][1], GameTables.colorTints[index][2], GameTables.colorTints[index][3], 1.0F);
        this.backgrounds[2].setPosition(GameTables.spriteOffsets[index][1] * 400 - GameTables.spriteOffsets[index][3] * this.backgrounds[2].getHalfWidth() - GameTables.spriteOffsets[index][5], GameTables.spriteOffsets[index][2] * 240 - GameTables.spriteOffsets[index][4] * this.backgrounds[2].getHalfHeight() - GameTables.spriteOffsets[index][6]);
        this.infos[index].setPosition(GameTables.speedTable[index][1] * 400 - GameTables.speedTable[index][3] * this.infos[index].getHalfWidth() - GameTables.speedTable[index][5], GameTables.speedTable[index][2] * 240 - GameTables.speedTable[index][4] * this.infos[index].getHalfHeight() - GameTables.speedTable[index][6]);
        this.icons[index].setPosition(GameTables.hitBoxes[index][1] * 400 - GameTables.hitBoxes[index][3] * this.icons[index].getHalfWidth() - GameTables.hitBoxes[index][5], GameTables.hitBoxes[index][2] * 240 - GameTables.hitBoxes[index][4] * this.icons[index].getHalfHeight() - GameTables.hitBoxes[index][6]);
        // The name is placed here but is only drawn once the prompt has arrived.
        this.names[index].setPosition(GameTables.rangeTable[index][0] * 400 - GameTables.rangeTable[index][2] * this.names[index].getHalfWidth() - GameTables.rangeTable[index][4], GameTables.rangeTable[index][1] * 240 - GameTables.rangeTable[index][3] * this.names[index].getHalfHeight() - GameTables.rangeTable[index][5]);

        for (int i = 0; i < 4; ++i)
        {
            // When columnCounts is 4 the start values are 0, 90, 180 and 270, otherwise 0, 120, 240
            // and 360. updateScene adds 1 per frame and wraps at 360, so a 360 entry drops to 0 on
            // its first frame.
            this.says[index][i].setRotation((float) ((GameTables.columnCounts[index] == 4 ? 90 : 120) * i));
            // The says start at the prompt's start point, and they are translated with it on each
            // frame before arrival.
            this.says[index][i].setPosition(GameTables.spriteOffsets[index][1] * 400 - GameTables.spriteOffsets[index][3] * this.backgrounds[2].getHalfWidth() - GameTables.spriteOffsets[index][5], GameTables.spriteOffsets[index][2] * 240 - GameTables.spriteOffsets[index][4] * this.backgrounds[2].getHalfHeight() - GameTables.spriteOffsets[index][6]);
        }

        this.step = 0;
        this.arrived = false;
        this.iconArrived = false;
        this.scaleFrame = 0;
        this.rotationFrame = 0;
        this.nameScale = 3.0F;
        // The icon starts at the speed in hitBoxes columns 7 and 8, and each frame before arrival
        // adds the acceleration in columns 15 and 16.
        this.iconSpeedX = GameTables.hitBoxes[index][7];
        this.iconSpeedY = GameTables.hitBoxes[index][8];
        this.flashCounter = 0;
        // The clock starts here, before any transition frames that follow. Those blank frames
        // therefore count toward this scene's duration.
        this.startTime = System.currentTimeMillis();
        this.animationDone = false;
        this.voiceCount = 0;
        this.arrivalSoundState = -1;
        // Music stays at 0.1 volume during scenes. Both exit paths restore it to 1.0.
        GameApp.playMusicAtVolume("audio/opening.mp3", 0.1F);
    }

    @Override
    public final void show()
    {
        // show has to run before updateScene, because it creates flowItems, which resetScene then
        // clears.
        super.show();
        this.leaving = false;
        this.flowItems = new Vector();
        this.currentIndex = 0;
        this.spawnTimer = 0;
        // Centres the button on bgRegion, which is drawn with its lower-left corner at (400 -
        // region width, -240). For example, a 200 by 100 region and a 60 by 60 button give x = 400
        // - 100 - 30 = 270 and y = 50 - 240 - 30 = -220. The region sizes use integer division.
        this.backButton.setPosition(400 - this.bgRegion.getRegionWidth() / 2 - this.backButton.sprite.getWidth() / 2.0F, this.bgRegion.getRegionHeight() / 2 - 240 - this.backButton.sprite.getHeight() / 2.0F);
        this.resetScene();
    }

    @Override
    public final void onFadeInFinished()
    {
        // Touches are ignored until the fade-in ends, because this is the only place the adapter
        // is installed.
        Gdx.input.setInputProcessor(this.inputAdapter);
    }

    @Override
    public final void updateScene(float delta)
    {
        // Starts at 0 each frame and is only used to count the say sprites drawn at the end of the
        // frame.
        int i = 0;
        if (!this.transition)
        {
            // Flowing items spawn every 40 frames and drift in the current direction.
            ++this.spawnTimer;
            // The timer is raised before the test, so a new item appears when it reaches 41, and
            // then the timer restarts at 0.
            if (this.spawnTimer > 40)
            {
                this.spawnTimer = 0;
                this.spawned = new com.badlogic.gdx.c.AnimatedSprite();
                // The item keeps a reference to that background's Sprite object, and drawing later
                // uses that sprite's texture at the item's own x and y.
                this.spawned.sprite = this.backgrounds[GameTables.directionCodes[this.currentIndex][0]].sprite;
                // The start point comes from offsetTable columns 0 to 5. For example, x = column 0
                // times 400 - column 2 - column 4 times the width, so columns 0, 2 and 4 of 1, 0
                // and 0 put the item at x = 400.
                this.spawned.setPosition(GameTables.offsetTable[this.currentIndex % 4][0] * 400 - GameTables.offsetTable[this.currentIndex % 4][2] - GameTables.offsetTable[this.currentIndex % 4][4] * this.spawned.sprite.getWidth(), GameTables.offsetTable[this.currentIndex % 4][1] * 240 - GameTables.offsetTable[this.currentIndex % 4][3] - GameTables.offsetTable[this.currentIndex % 4][5] * this.spawned.sprite.getHeight());
                this.flowItems.add(this.spawned);
            }

            for (int itemIndex = 0; itemIndex < this.flowItems.size(); ++itemIndex)
            {
                com.badlogic.gdx.c.AnimatedSprite item = (com.badlogic.gdx.c.AnimatedSprite) this.flowItems.get(itemIndex);
                // offsetTable has one row per direction, picked by currentIndex % 4, so characters
                // 0, 4 and 8 share a direction.
                int direction = this.currentIndex % 4;
                float itemX = item.x;
                float itemY = item.y;
                float itemWidth = item.sprite.getWidth();
                float itemHeight = item.sprite.getHeight();
                boolean offScreen;
                // Each case removes an item once it is past the matching edge: below for 0, right
                // for 1, above for 2 and left for 3. Cases 1 and 2 compare the lower-left corner
                // with 500 and 340. Cases 0 and 3 also subtract the item's size plus 100, so the
                // whole sprite has gone.
                switch (direction)
                {
                    case 0:
                        offScreen = itemY < -240.0F - itemHeight - 100.0F;
                        break;
                    case 1:
                        offScreen = itemX > 500.0F;
                        break;
                    case 2:
                        offScreen = itemY > 340.0F;
                        break;
                    case 3:
                        offScreen = itemX < -400.0F - itemWidth - 100.0F;
                        break;
                    default:
                        offScreen = false;
                        break;
                }

                if (offScreen)
                {
                    this.flowItems.remove(item);
                    // remove shifts the later items down by one. Stepping the index back makes the
                    // loop visit the item that moved into this slot.
                    --itemIndex;
                }
                else
                {
                    item.translate((float) GameTables.offsetTable[this.currentIndex % 4][6], (float) GameTables.offsetTable[this.currentIndex % 4][7]);
                }
            }

            int promptIndex = this.currentIndex;
            float promptX = this.backgrounds[2].x;
            float promptWidth = this.backgrounds[2].sprite.getWidth();
            // spriteOffsets column 0 of 0 means the prompt moves right and arrives once x reaches
            // the target. Any other value means it moves left and arrives once x falls to the
            // target. The target comes from columns 9, 11 and 13.
            boolean promptArrived = GameTables.spriteOffsets[promptIndex][0] == 0
                    ? promptX >= GameTables.spriteOffsets[promptIndex][9] * 400 - promptWidth * GameTables.spriteOffsets[promptIndex][11] / 2.0F - GameTables.spriteOffsets[promptIndex][13]
                    : promptX <= GameTables.spriteOffsets[promptIndex][9] * 400 - promptWidth * GameTables.spriteOffsets[promptIndex][11] / 2.0F - GameTables.spriteOffsets[promptIndex][13];
            if (promptArrived)
            {
                // Snapping x removes the overshoot left by the last step from columns 7 and 8. y
                // is not snapped and keeps the value that step reached.
                this.backgrounds[2].setX(GameTables.spriteOffsets[this.currentIndex][9] * 400 - GameTables.spriteOffsets[this.currentIndex][11] * this.backgrounds[2].getHalfWidth() - GameTables.spriteOffsets[this.currentIndex][13]);
                // The says are snapped only on the first frame of arrival. On later frames while
                // the prompt stays arrived, neither branch moves them.
                if (!this.arrived)
                {
                    for (int sayIndex = 0; sayIndex < 4; ++sayIndex)
                    {
                        this.says[this.currentIndex][sayIndex].setX(GameTables.spriteOffsets[this.currentIndex][9] * 400 - GameTables.spriteOffsets[this.currentIndex][11] * this.backgrounds[2].getHalfWidth() - GameTables.spriteOffsets[this.currentIndex][13]);
                    }
                }

                this.arrived = true;
            }
            else
            {
                this.backgrounds[2].translate((float) GameTables.spriteOffsets[this.currentIndex][7], (float) GameTables.spriteOffsets[this.currentIndex][8]);
                for (int sayIndex = 0; sayIndex < 4; ++sayIndex)
                {
                    this.says[this.currentIndex][sayIndex].translate((float) GameTables.spriteOffsets[this.currentIndex][7], (float) GameTables.spriteOffsets[this.currentIndex][8]);
                }
            }

            if (this.arrived)
            {
                // The sound matches the icon's path from hitBoxes column 0. Paths 1 and 3 share
                // the slide sound, and any other code plays nothing but still uses up this scene's
                // one chance.
                if (this.arrivalSoundState < 0)
                {
                    ++this.arrivalSoundState;
                    switch (GameTables.hitBoxes[this.currentIndex][0])
                    {
                        case 0:
                            AudioManager.getInstance().playEffect(SoundIds.riseSound);
                            break;
                        case 1:
                        case 3:
                            AudioManager.getInstance().playEffect(SoundIds.slideSound);
                            break;
                        case 2:
                            AudioManager.getInstance().playEffect(SoundIds.dropSound);
                            break;
                        default:
                            break;
                    }
                }

                // The speed grows before the move. For example, a start speed of 0 and an
                // acceleration of 2 move the icon by 2, 4 and 6, so it ends up 2, 6 and 12 units
                // along. The frame on which the icon passes its target snaps it onto that target.
                if (!hasIconArrived(this.currentIndex, this.icons[this.currentIndex].x, this.icons[this.currentIndex].y, this.icons[this.currentIndex].sprite.getWidth(), this.icons[this.currentIndex].sprite.getHeight()))
                {
                    this.iconSpeedX += GameTables.hitBoxes[this.currentIndex][15];
                    this.iconSpeedY += GameTables.hitBoxes[this.currentIndex][16];
                    this.icons[this.currentIndex].translate((float) this.iconSpeedX, (float) this.iconSpeedY);
                    if (hasIconArrived(this.currentIndex, this.icons[this.currentIndex].x, this.icons[this.currentIndex].y, this.icons[this.currentIndex].sprite.getWidth(), this.icons[this.currentIndex].sprite.getHeight()))
                    {
                        com.badlogic.gdx.c.AnimatedSprite icon = this.icons[this.currentIndex];
                        float targetX = GameTables.hitBoxes[this.currentIndex][9] * 400 - GameTables.hitBoxes[this.currentIndex][11] * this.icons[this.currentIndex].getHalfWidth() - GameTables.hitBoxes[this.currentIndex][13];
                        float targetY = GameTables.hitBoxes[this.currentIndex][10] * 240 - GameTables.hitBoxes[this.currentIndex][12] * this.icons[this.currentIndex].getHalfHeight() - GameTables.hitBoxes[this.currentIndex][14];
                        icon.x = targetX;
                        icon.y = targetY;
                        // The icon is drawn through its sprite, so the sprite's own position must
                        // be set along with x and y, or the snap would not show.
                        icon.sprite.setPosition(icon.x, icon.y);
                        this.iconArrived = true;
                    }
                }

                if (this.iconArrived)
                {
                    // A dirDeltas column 0 of 0 selects pulseScales rows through columns 1 and 2. Any
                    // other value selects a swingAngles row through column 3.
                    if (GameTables.dirDeltas[this.currentIndex][0] == 0)
                    {
                        // Scale animation driven by frame tables.
                        this.icons[this.currentIndex].sprite.setOrigin(this.icons[this.currentIndex].sprite.getWidth() / 2.0F, 0.0F);
                        float scaleX;
                        // A column 1 or 2 value of -1 holds that factor at 1.0. Otherwise it names
                        // a pulseScales row read at the same scaleFrame as the other row, so both rows
                        // must be at least as long as the row that limits the frame.
                        if (GameTables.dirDeltas[this.currentIndex][1] == -1)
                        {
                            scaleX = 1.0F;
                        }
                        else
                        {
                            scaleX = GameTables.pulseScales[GameTables.dirDeltas[this.currentIndex][1]][this.scaleFrame];
                        }

                        float scaleY = GameTables.dirDeltas[this.currentIndex][2] == -1 ? 1.0F : GameTables.pulseScales[GameTables.dirDeltas[this.currentIndex][2]][this.scaleFrame];
                        // axis picks which dirDeltas column supplies the row length that ends the
                        // animation. It is column 2 when scaleX is 1.0 and column 1 otherwise.
                        // This is decided from each frame's value, so a pulseScales X entry of
                        // exactly 1.0 also selects column 2 on that frame.
                        int axis;
                        if (scaleX == 1.0F)
                        {
                            axis = 2;
                        }
                        else
                        {
                            axis = 1;
                        }

                        this.icons[this.currentIndex].sprite.setScale(scaleX, scaleY);
                        // The frame stops at the last index and holds that scale. For example, a
                        // row of length 5 plays frames 0 to 4 and then stays on 4.
                        if (this.scaleFrame >= GameTables.pulseScales[GameTables.dirDeltas[this.currentIndex][axis]].length - 1)
                        {
                            this.scaleFrame = GameTables.pulseScales[GameTables.dirDeltas[this.currentIndex][axis]].length - 1;
                            if (!this.animationDone)
                            {
                                this.animationDone = true;
                                this.voiceCount = 0;
                            }
                        }
                        else
                        {
                            ++this.scaleFrame;
                        }
                    }
                    else
                    {
                        // Rotation animation driven by frame tables.
                        if (GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]][this.rotationFrame] != 0 && GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]][this.rotationFrame] <= 100)
                        {
                            this.icons[this.currentIndex].sprite.setOrigin(this.icons[this.currentIndex].sprite.getWidth(), 0.0F);
                            this.icons[this.currentIndex].sprite.setRotation(GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]][this.rotationFrame]);
                        }
                        else
                        {
                            this.icons[this.currentIndex].sprite.setOrigin(0.0F, 0.0F);
                            this.icons[this.currentIndex].sprite.setRotation(GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]][this.rotationFrame]);
                        }

                        if (this.rotationFrame >= GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]].length - 1)
                        {
                            // As with the scale path, the last angle is held once the row is used
                            // up, and animationDone is set only the first time.
                            this.rotationFrame = GameTables.swingAngles[GameTables.dirDeltas[this.currentIndex][3]].length - 1;
                            if (!this.animationDone)
                            {
                                this.animationDone = true;
                                this.voiceCount = 0;
                            }
                        }
                        else
                        {
                            ++this.rotationFrame;
                        }
                    }
                }

                for (int sayIndex = 0; sayIndex < 4; ++sayIndex)
                {
                    com.badlogic.gdx.c.AnimatedSprite say = this.says[this.currentIndex][sayIndex];
                    // Each say turns 1 degree per frame, so a full turn takes 360 frames. Both the
                    // stored rotation and the sprite's rotation are kept equal, because the sprite
                    // is what gets drawn.
                    say.rotation += 1.0F;
                    say.sprite.setRotation(say.rotation);
                    if (this.says[this.currentIndex][sayIndex].rotation >= 360.0F)
                    {
                        com.badlogic.gdx.c.AnimatedSprite wrapped = this.says[this.currentIndex][sayIndex];
                        wrapped.rotation = 0.0F;
                        wrapped.sprite.setRotation(wrapped.rotation);
                    }
                }

                this.names[this.currentIndex].sprite.setScale(this.nameScale);
                if (this.nameScale > 1.0F)
                {
                    // The subtraction runs in double and is then cast back. From 3.0 the scale
                    // goes 2.6, 2.2, 1.8, 1.4, and then the clamp fixes any value at or near 1.0
                    // to exactly 1.0. setScale runs before this, so the first arrival frame shows
                    // 3.0.
                    this.nameScale = (float) (this.nameScale - 0.4D);
                    if (this.nameScale <= 1.0F)
                    {
                        this.nameScale = 1.0F;
                    }
                }
            }

            int infoIndex = this.currentIndex;
            float infoX = this.infos[this.currentIndex].x;
            float infoWidth = this.infos[this.currentIndex].sprite.getWidth();
            // Uses the same arrival rule as the click prompt, with speedTable columns 0, 9, 11 and
            // 13. Info moves from the start and does not wait for the prompt.
            boolean infoArrived = GameTables.speedTable[infoIndex][0] == 0
                    ? infoX >= GameTables.speedTable[infoIndex][9] * 400 - infoWidth * GameTables.speedTable[infoIndex][11] / 2.0F - GameTables.speedTable[infoIndex][13]
                    : infoX <= GameTables.speedTable[infoIndex][9] * 400 - infoWidth * GameTables.speedTable[infoIndex][11] / 2.0F - GameTables.speedTable[infoIndex][13];
            if (infoArrived)
            {
                // Like the prompt, only x is snapped to the target. y keeps the value from the
                // last step in speedTable columns 7 and 8.
                this.infos[this.currentIndex].setX(GameTables.speedTable[this.currentIndex][9] * 400 - GameTables.speedTable[this.currentIndex][11] * this.infos[this.currentIndex].getHalfWidth() - GameTables.speedTable[this.currentIndex][13]);
            }
            else
            {
                this.infos[this.currentIndex].translate((float) GameTables.speedTable[this.currentIndex][7], (float) GameTables.speedTable[this.currentIndex][8]);
            }

            // Background tint flashes on and off.
            if (GameTables.colorTints[this.currentIndex][0] == 1.0F)
            {
                // The counter is raised and then reset past 6, giving a 7-frame cycle. Values 0 to
                // 3 draw untinted for 4 frames, and 4 to 6 draw the tint for 3 frames. When
                // colorTints column 0 is not 1.0, the tint set in resetScene stays on.
                ++this.flashCounter;
                if (this.flashCounter > 6)
                {
                    this.flashCounter = 0;
                }

                if (this.flashCounter > 3)
                {
                    this.backgrounds[0].sprite.setColor(GameTables.colorTints[this.currentIndex][1], GameTables.colorTints[this.currentIndex][2], GameTables.colorTints[this.currentIndex][3], 1.0F);
                }
                else
                {
                    this.backgrounds[0].sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                }
            }

            // The voice starts on the first updated frame of each scene. When animationDone later
            // sets voiceCount back to 0, it does not replay, because animationDone is then true.
            if (!this.animationDone && this.voiceCount == 0)
            {
                ++this.voiceCount;
                GameApp.playVoice(this.voiceIds[this.currentIndex]);
            }

            // durations are in seconds. For example, 4.5 means 4500 ms since resetScene last set
            // startTime.
            if (System.currentTimeMillis() - this.startTime >= GameTables.durations[this.currentIndex] * 1000.0F)
            {
                // This must come before currentIndex changes. It undoes the flip resetScene
                // applied with the same index and clears the tint before the next scene.
                this.backgrounds[0].sprite.flip(GameTables.enabledFlags[this.currentIndex], false);
                this.backgrounds[0].sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                ++this.currentIndex;
                // A transition starts in every branch. This frame's draw is therefore skipped, and
                // about 25 blank frames follow.
                this.transition = true;
                this.transitionTimer = 0;
                if (this.currentIndex >= GameTables.labelKeys.length)
                {
                    if (stopAtEnd)
                    {
                        // The index is clamped so table lookups on later frames stay in range. The
                        // elapsed check keeps firing on those frames, and leaving allows only one
                        // switchScreen.
                        this.currentIndex = GameTables.labelKeys.length - 1;
                        if (!this.leaving)
                        {
                            this.leaving = true;
                            this.switchScreen(((GameApp) this.game).runScreen);
                            GameApp.playMusic("audio/opening.mp3");
                            AudioManager.getInstance().bgMusic.setVolume(1.0F);
                        }
                    }
                    else
                    {
                        // Looping restarts the run at character 0 and calls resetScene, so the
                        // clock and flow items start fresh.
                        this.currentIndex = 0;
                        this.resetScene();
                    }
                }
                else
                {
                    this.resetScene();
                }
            }

            // The back button is only updated outside transitions.
            this.backButton.update();
        }
        else
        {
            ++this.transitionTimer;
            // The timer must pass 25, so the 26th counted frame ends the transition. That same
            // frame is already drawn, because the draw test below reads the flag again.
            if (this.transitionTimer > 25)
            {
                this.transition = false;
            }
        }

        if (!this.transition)
        {
            // Only the color buffer is cleared.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            this.spriteBatch.setProjectionMatrix(this.camera.combined);
            this.spriteBatch.begin();
            // Draw order sets the layers from back to front: background, flow texture, prompt,
            // flow items, says, info, icon, name, corner panel and back button.
            this.backgrounds[0].sprite.draw(this.spriteBatch);
            // directionCodes column 1 selects the flow texture, which is drawn at a point taken
            // from offsetTable columns 8 to 13. The x uses the texture width and column 12, and
            // the y subtracts the texture height times column 13.
            Texture flowTexture = this.backgroundTextures[GameTables.directionCodes[this.currentIndex][1]];
            float flowX = GameTables.offsetTable[this.currentIndex % 4][8] * 400 - GameTables.offsetTable[this.currentIndex % 4][10] - GameTables.offsetTable[this.currentIndex % 4][12] * this.backgroundTextures[GameTables.directionCodes[this.currentIndex][1]].getWidth();
            int flowY = GameTables.offsetTable[this.currentIndex % 4][9] * 240 - GameTables.offsetTable[this.currentIndex % 4][11];
            int flowYFactor = GameTables.offsetTable[this.currentIndex % 4][13];
            this.spriteBatch.draw(flowTexture, flowX, flowY - this.backgroundTextures[GameTables.directionCodes[this.currentIndex][1]].getHeight() * flowYFactor);
            // The prompt and the flow items are drawn from their texture at the stored x and y, so
            // any rotation or scale on their sprites does not show. The says and the icon use
            // sprite.draw, so their rotation and scale do apply.
            this.spriteBatch.draw(this.backgrounds[2].sprite.getTexture(), this.backgrounds[2].x, this.backgrounds[2].y);

            for (int itemIndex = 0; itemIndex < this.flowItems.size(); ++itemIndex)
            {
                this.spriteBatch.draw(((com.badlogic.gdx.c.AnimatedSprite) this.flowItems.get(itemIndex)).sprite.getTexture(), ((com.badlogic.gdx.c.AnimatedSprite) this.flowItems.get(itemIndex)).x, ((com.badlogic.gdx.c.AnimatedSprite) this.flowItems.get(itemIndex)).y);
            }

            // Only columnCounts entries are drawn, so columnCounts must be at most 4. With 3, the
            // fourth entry is never shown.
            for (; i < GameTables.columnCounts[this.currentIndex]; ++i)
            {
                this.says[this.currentIndex][i].sprite.draw(this.spriteBatch);
            }

            this.spriteBatch.draw(this.infos[this.currentIndex].sprite.getTexture(), this.infos[this.currentIndex].x, this.infos[this.currentIndex].y);
            this.icons[this.currentIndex].sprite.draw(this.spriteBatch);
            // The name only appears once the prompt has arrived, which is also when its zoom
            // starts.
            if (this.arrived)
            {
                this.names[this.currentIndex].sprite.draw(this.spriteBatch);
            }

            this.spriteBatch.draw(this.bgRegion, 400 - this.bgRegion.getRegionWidth(), -240.0F);
            this.backButton.sprite.draw(this.spriteBatch);
            this.spriteBatch.end();
            return;
        }

        // During a transition the frame is only cleared, which gives the blank gap between scenes.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
}
