/*
 * Holds the GUI's shared constants (colors, fonts, key codes, date patterns) and a single instance
 * that loads images and sound clips by name and applies color schemes. Each kind of media has two
 * maps: one from a name to a path, filled when the instance is built, and one from a name to the
 * loaded object, filled on first request or by a preload. createResources must run before
 * getResources returns anything but null. Loading a sound that fails flags the gui, and while the
 * gui reports sound problems, sound requests return null and loads do nothing. updateLook writes
 * the current ColorScheme into UIManager keys, and the family and game variants choose that scheme
 * through DataSource.
 */
package prinedor.hcg.gui;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.FamilyDetails;
import prinedor.hcg.database.Problem;
import prinedor.hcg.database.ProblemFamily;
import prinedor.hcg.util.GraphicsUtilities;
import prinedor.hcg.util.My;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Class that contains useful things for the whole package GUI.
 */
public class Resources
{
    public static final Color BLUE = new Color(80, 170, 255);
    public static final Color LIGHT_BLUE = new Color(99, 184, 255);
    public static final Color GREEN = new Color(60, 179, 113);
    public static final Color OLIVE = new Color(160, 160, 50);
    public static final Color ORANGE = new Color(255, 165, 0);
    public static final Color RED = new Color(255, 39, 0);
    public static final Color BLACK = Color.black;
    public static final Color WHITE = Color.white;
    public static final Color YELLOW = Color.YELLOW;
    public static final Color LIGHTISH_BLUE = new Color(164, 225, 249);
    public static final Color GRAY = new Color(220, 220, 220);
    public static final Color VERY_LIGHT_TAN = new Color(235, 235, 195);
    public static final Color LIGHT_TAN = new Color(226, 221, 167);
    public static final Color TAN = new Color(219, 210, 148);
    public static final Color DARKISH_TAN = new Color(216, 200, 130);
    public static final Color DARK_TAN = new Color(170, 150, 70);
    public static final Color SALMON = new Color(255, 99, 71);
    public static final Color BLUISH = new Color(30, 144, 255);
    public static final Color GREENISH_BLUE = new Color(95, 158, 160);
    public static final Color DARK_GREENISH_BLUE = new Color(0, 139, 139);
    public static final Color OTHER_BLUE = new Color(100, 149, 237);
    public static final Color LIGHTEST_GRAY = new Color(240, 240, 240);
    public static final Color LIGHT_GRAY = new Color(200, 200, 200);
    public static final Color DARK_GRAY = new Color(150, 150, 150);
    public static final Color DARKER_GRAY = new Color(111, 111, 111);
    public static final Color DARKEST_GRAY = new Color(30, 30, 30);
    public static final Color PALE_BLUE = new Color(147, 193, 203);
    public static final Color COOL_BLUE = new Color(91, 124, 140);
    public static final Color MOODY_BLUE = new Color(41, 70, 89);
    public static final Color LIME_GREEN = new Color(92, 174, 80);
    public static final Color MINT_GREEN = new Color(172, 215, 139);
    public static final Color PRARIE_DUST = new Color(132, 128, 101);
    public static final Color ALGORAPH_BROWN = new Color(71, 50, 36);
    public static final Color ALGORAPH_TAN = new Color(204, 193, 157);
    public static final Color ALGORAPH_LIGHT_TAN = new Color(230, 225, 200);
    public static final Color DARK_VIOLET = new Color(148, 0, 211);
    public static final Color AQUAMARINE = new Color(112, 219, 147);
    public static final Color BAKERS_CHOCOLATE = new Color(92, 51, 23);
    public static final Color LIGHT_CORAL = new Color(240, 128, 128);
    public static final Color DEEP_PINK = new Color(255, 20, 147);
    public static final Color MEDIUM_ORCHID = new Color(147, 112, 219);
    public static final Color TEAL = new Color(56, 142, 142);
    public static final Color NIMBUS_CONTROL = new Color(214, 217, 223);
    public static final Color NIMBUS_LIGHT_BACKGROUND = new Color(255, 255, 255);
    public static final Color NIMBUS_FOCUS = new Color(115, 164, 209);
    public static final Font TITLE_FONT = new Font("SansSerif", Font.BOLD, 24);
    public static final Font ALPHA_FONT = new Font("SansSerif", Font.BOLD, 24);
    public static final Font SUBTITLE_FONT = new Font("SansSerif", Font.BOLD, 14);
    public static final Font NORMAL_FONT = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font DIALOG_FONT_BOLD = new Font("SansSerif", Font.BOLD, 12);
    public static final Font DIALOG_FONT_ITALIC = new Font("SansSerif", Font.ITALIC, 12);
    public static final Font DIALOG_FONT = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font ITALIC_FONT = new Font("SansSerif", Font.ITALIC, 12);
    /**
     * Filled in the static block with 20 colors in a fixed order; the list is public and can be
     * changed by any caller.
     */
    public static ArrayList<Color> rainbowOfColors;
    public static final char SHIFT_DOWN = 40;
    public static final char SHIFT_RIGHT = 39;
    public static final char SHIFT_UP = 38;
    public static final char SHIFT_LEFT = 37;
    public static final char CTRL = 17;
    public static final char UNDO = 'Z';
    public static final char REDO = 'Y';
    public static final char SAVE = 'S';
    public static final char HOME = 36;
    public static final char COPY = 'C';
    public static final char PASTE = 'V';
    public static final char CUT = 'X';
    public static final char SELECT_ALL = 'A';
    public static final char CLEAR_ALL_SELECTED = 'D';
    public static final char DELETE_SELECTED = 127;
    public static final char DELETE_SELECTED2 = 8;    //"BACK_SPACE";
    /**
     * char is an unsigned 16-bit type, so values above 255 such as 521, 160 and 153 fit without a
     * cast and widen to int when compared with an int.
     */
    public static final char ZOOM_IN = 521;
    public static final char ZOOM_IN2 = 61;
    public static final char ZOOM_IN3 = 107;
    public static final char ZOOM_OUT = 45;
    public static final char ZOOM_OUT2 = 109;
    public static final char ZOOM_HOME = 48;
    public static final char GROW = 160;
    public static final char GROW2 = 46;
    public static final char SHRINK = 153;
    public static final char SHRINK2 = 44;
    public static final char HORZ_FLIP = 91;    //open bracket
    public static final char VERT_FLIP = 93;    //close bracket
    public static final char XY_FLIP = 70;
    public static final char SWITCH_MODE = 49; // "1" key
    /**
     * Used by updateLook when it gets null, and by the family and game lookups when no scheme is
     * found.
     */
    public static ColorScheme defaultColorScheme;
    /**
     * The pattern is set in the static block, and formatTimestamp uses this single shared
     * instance.
     */
    static SimpleDateFormat dateFormat;
    static SimpleDateFormat justTheDateFormat;
    private static HashMap<String, String> nameToPathSoundFX;
    private static HashMap<String, Clip> nameToSoundFX;
    private static Clip currentSound;
    private static HashMap<String, String> nameToPathMusicTrack;
    private static HashMap<String, Clip> nameToMusicTrack;
    private static HashMap<String, String> nameToPathBufferedImage;
    private static HashMap<String, BufferedImage> nameToBufferedImage;
    /**
     * Used to resolve classpath resources through its class, to read and raise the sound-problem
     * flag, and to supply the base URL for music tracks.
     */
    private GUI gui;
    final static double VERSION = 3.1;
    /**
     * The singleton. It stays null until createResources runs, and each later call replaces it.
     */
    static Resources r;
    /**
     * Stays null until the first updateLook call, and the color getters below read its fields
     * directly, so updateLook must run before them.
     */
    private ColorScheme currentScheme;

    /**
     * Runs once when the class loads, before any instance exists, so defaultColorScheme and both
     * date formats are ready for the static helpers.
     */
    static
    {
        rainbowOfColors = new ArrayList<>();
        rainbowOfColors.add(RED);
        rainbowOfColors.add(GREEN);
        rainbowOfColors.add(ORANGE);
        rainbowOfColors.add(YELLOW);
        rainbowOfColors.add(BLUE);
        rainbowOfColors.add(BAKERS_CHOCOLATE);
        rainbowOfColors.add(LIGHT_CORAL);
        rainbowOfColors.add(DARK_VIOLET);
        rainbowOfColors.add(DEEP_PINK);
        rainbowOfColors.add(MEDIUM_ORCHID);
        rainbowOfColors.add(TEAL);
        rainbowOfColors.add(DARK_GREENISH_BLUE);
        rainbowOfColors.add(DARK_TAN);
        rainbowOfColors.add(PALE_BLUE);
        rainbowOfColors.add(MINT_GREEN);
        rainbowOfColors.add(SALMON);
        rainbowOfColors.add(OLIVE);
        rainbowOfColors.add(LIGHT_BLUE);
        rainbowOfColors.add(GRAY);
        rainbowOfColors.add(AQUAMARINE);

        defaultColorScheme = new ColorScheme(ALGORAPH_TAN, ALGORAPH_LIGHT_TAN, BLUISH, ALGORAPH_BROWN);
        justTheDateFormat = new SimpleDateFormat("MM/dd/yy");
        dateFormat = new SimpleDateFormat("HH:mm MM/dd/yy");

        // Makes getResources return null until createResources is called.
        r = null;
    }

    /**
     * Builds a new border on each call with the 24-point bold title font, centered.
     */
    public static TitledBorder getTitledBorder(String title)
    {
        TitledBorder border = BorderFactory.createTitledBorder(title);
        border.setTitleFont(TITLE_FONT);
        border.setTitleJustification(TitledBorder.CENTER);

        return border;
    }

    /**
     * Same as getTitledBorder but uses the 14-point bold subtitle font.
     */
    public static TitledBorder getSubTitledBorder(String title)
    {
        TitledBorder border = BorderFactory.createTitledBorder(title);
        border.setTitleFont(SUBTITLE_FONT);
        border.setTitleJustification(TitledBorder.CENTER);

        return border;
    }

    /**
     * Timestamp extends Date, so the formatter takes it directly and writes it in the "HH:mm
     * MM/dd/yy" pattern.
     */
    public static String formatTimestamp(Timestamp t)
    {
        return dateFormat.format(t);
    }

    public static String formatDate(Timestamp t)
    {
        // A null timestamp gives an empty string instead of reaching the formatter.
        if (t == null)
        {
            return "";
        }

        return justTheDateFormat.format(t);
    }

    /**
     * The %t conversions read the long as epoch milliseconds in the default time zone, so %tS
     * gives the seconds within the current minute. 125000 ms gives "2:05" and 3725000 ms gives
     * "1:02:05". minutes is a running total, printed whole only when hours is 0 and otherwise
     * reduced modulo 60.
     */
    public static String formatBriefTimeTaken(long time)
    {
        long hours = time / (1000 * 60 * 60);
        long minutes = time / (1000 * 60);

        if (hours == 0)
        {
            return String.format("%d:%tS", minutes, time);
        }

        return String.format("%d:%02d:%tS", hours, minutes % 60, time);
    }

    /**
     * Reads time through %t conversions, as formatBriefTimeTaken does, and adds milliseconds with
     * %tL. 5250 ms gives "05.250", 125250 ms gives "2:05.250", and 3725250 ms gives "1:02:05.250",
     * where %tM is the minute within the hour.
     */
    public static String formatTimeTaken(long time)
    {
        long hours = time / (1000 * 60 * 60);
        long minutes = time / (1000 * 60);

        if (hours == 0)
        {
            if (minutes == 0)
            {
                // With no whole minute, only seconds and milliseconds are printed. Formatter
                // ignores the third argument.
                return String.format("%tS.%tL", time, time, time);
            }

            return String.format("%d:%tS.%tL", minutes, time, time);

        }

        return String.format("%d:%tM:%tS.%tL", hours, time, time, time);
    }

    /**
     * Each call builds a new instance, and its constructor replaces all the static maps, so images
     * and clips loaded earlier are dropped from the cache.
     */
    public static void createResources(GUI gui)
    {
        r = new Resources(gui);
    }

    public static Resources getResources()
    {
        return r;
    }

    /**
     * The maps are static but are created here. Paths must be registered before preloadFiles runs,
     * because the load methods read each path from the name-to-path maps, and a name with no entry
     * there gets a null path.
     */
    private Resources(GUI aGUI)
    {
        gui = aGUI;
        nameToPathSoundFX = new HashMap<>();
        nameToSoundFX = new HashMap<>();
        nameToPathMusicTrack = new HashMap<>();
        nameToBufferedImage = new HashMap<>();
        nameToPathBufferedImage = new HashMap<>();
        nameToMusicTrack = new HashMap<>();

        addDefaultImagesAndSoundsToMaps();

        preloadFiles();
    }

    /**
     * Returns the live key view of the path map, so it holds every registered track name, whether
     * loaded or not.
     */
    public Set<String> getMusicTracks()
    {
        return nameToPathMusicTrack.keySet();
    }

    /**
     * Only registers names and paths and loads nothing. A later call with a name already in the
     * map replaces the earlier path.
     */
    private void addDefaultImagesAndSoundsToMaps()
    {
        addBufferedImageToMap("YES", "/images/Check.png");
        addBufferedImageToMap("NO", "/images/X.png");
        addBufferedImageToMap("algoraphBanner", "/images/AlgoraphBanner.png");

        // Reading the problem families requires DataSource to be ready before createResources
        // runs. Only the folder is lowercased and the banner name keeps its case. A family "Tile
        // Game" with banner "TileBanner" maps to "/games/tilegame/images/TileBanner.png". Families
        // sharing a banner name share one map entry. Without a connection there are no families.
        if (DataSource.getDS() != null)
        {
            for (ProblemFamily pf : DataSource.getDS().getProblemFamilies())
            {
                String pathName = "/games/" + pf.getNameWithoutSpaces().toLowerCase() + "/images/" + pf.getBannerName() + ".png";

                addBufferedImageToMap(pf.getBannerName(), pathName);
            }
        }

        addBufferedImageToMap("accountIcon", "/images/Account Icon.png");
        addBufferedImageToMap("adminIcon", "/images/Admin Icon.png");
        addBufferedImageToMap("bugReportIcon", "/images/Bug Report Icon.png");
        addBufferedImageToMap("feedbackIcon", "/images/Feedback Icon.png");
        addBufferedImageToMap("globalScoresIcon", "/images/Global Scores Icon.png");
        addBufferedImageToMap("soundIcon", "/images/Sound Icon.png");
        addBufferedImageToMap("achievementsIcon", "/images/Achievements Icon.png");
        addBufferedImageToMap("creditsIcon", "/images/Credits Icon.png");
        addBufferedImageToMap("previousButtonIcon", "/images/Previous Button Icon.png");
        addBufferedImageToMap("logOffIcon", "/images/Log Off Icon.png");
        addBufferedImageToMap("undoIcon", "/images/Undo Icon.png");
        addBufferedImageToMap("redoIcon", "/images/Redo Icon.png");
        addBufferedImageToMap("zoomInIcon", "/images/Zoom In Icon.png");
        addBufferedImageToMap("zoomOutIcon", "/images/Zoom Out Icon.png");
        addBufferedImageToMap("zoomHomeIcon", "/images/Zoom Home Icon.png");
        addBufferedImageToMap("backIcon", "/images/Back Icon.png");
        addBufferedImageToMap("toStartIcon", "/images/Button First.png");
        addBufferedImageToMap("toEndIcon", "/images/Button Last.png");
        addBufferedImageToMap("forwardIcon", "/images/NextMoveButton.png");
        addBufferedImageToMap("backwardIcon", "/images/PreviousMoveButton.png");
        addBufferedImageToMap("playIcon", "/images/Button Play.png");
        addBufferedImageToMap("pauseIcon", "/images/Button Pause.png");
        addBufferedImageToMap("deleteIcon", "/images/Button Close.png");
        addBufferedImageToMap("refreshIcon", "/images/Button Refresh.png");
        addBufferedImageToMap("resetLocationsIcon", "/images/Reset Locations Icon.png");
        addBufferedImageToMap("restartIcon", "/images/Restart Icon.png");
        addBufferedImageToMap("saveIcon", "/images/Save Icon.png");
        addBufferedImageToMap("handIcon", "/images/New Hand Icon.png");
        addBufferedImageToMap("yellowHandIcon", "/images/Yellow Hand Icon.png");
        addBufferedImageToMap("lockIcon", "/images/Lock.png");
        addBufferedImageToMap("defaultImage", "/images/smallX.png");
        addBufferedImageToMap("lockedImage", "/rimages/TransparentImage.png");
        addBufferedImageToMap("warningIcon", "/images/Warning Icon.png");
        addBufferedImageToMap("infoIcon", "/images/Info Icon.png");
        addBufferedImageToMap("helpIcon", "/images/Help Icon.png");
        addBufferedImageToMap("selectedImage", "/images/Selected.png");
        addBufferedImageToMap("multipleSelected", "/images/MultipleSelected.png");
        addBufferedImageToMap("Pepe", "/images/Pepe.png");
        addBufferedImageToMap("SmallPepe", "/images/SmallPepe.png");
        addBufferedImageToMap("GiraffeHead", "/images/GiraffeHead.png");
        addSoundFXToMap("logInSound", "/sounds/OPTIMIS.wav");
        addSoundFXToMap("buttonSound", "/sounds/ambient_-agent_vi-57.wav");
        addSoundFXToMap("resetSound", "/sounds/Loaded_S-Mark_E_B-1126.wav");
        addSoundFXToMap("logInFailedSound", "/sounds/powerdow-Public_D-153.wav");
        addSoundFXToMap("selectedSound", "/sounds/DingLing2.wav");
        addSoundFXToMap("gameCompletedSound", "/sounds/kids_che-A_Algie-365.wav");
        addSoundFXToMap("victory", "/sounds/Victory_-arewhyae-1167-shorter.wav");

        // Music paths are put directly into the map, since there is no add method for them. They
        // are later resolved against the site URL, not the classpath.
        nameToPathMusicTrack.put("daydreamTrack", "/sounds/daydreamingc.wav");
        nameToPathMusicTrack.put("cloudsTrack", "/sounds/pebbleIt3c.wav");
    }

    /**
     * Replaces any earlier path for the name but does not remove a clip already loaded under that
     * name, so getSoundFX keeps returning the old clip.
     */
    public void addSoundFXToMap(String name, String filename)
    {
        nameToPathSoundFX.put(name, filename);
    }

    /**
     * Replaces any earlier path for the name, but an image already cached under that name is still
     * returned by the getters.
     */
    public void addBufferedImageToMap(String name, String filename)
    {
        nameToPathBufferedImage.put(name, filename);
    }

    /**
     * Looks first in the loaded map, then loads on demand from a registered path. It returns null
     * when sound problems are flagged, when the name is unknown, or when the load threw, because a
     * failed load adds no entry. The same Clip object is handed to every caller, so its position
     * and running state are shared.
     */
    public Clip getSoundFX(String name)
    {
        if (gui.areThereSoundProblems())
        {
            return null;
        }

        Clip sound;

        if (nameToSoundFX.containsKey(name))
        {
            sound = nameToSoundFX.get(name);
        }
        else if (nameToPathSoundFX.containsKey(name))
        {
            loadSoundFX(name);
            sound = nameToSoundFX.get(name);
        }
        else
        {
            sound = null;
        }

        return sound;

    }

    /**
     * Same lookup order as getSoundFX, but the clip comes from the music maps and is loaded over
     * the site URL.
     */
    public Clip getMusicTrack(String name)
    {
        if (gui.areThereSoundProblems())
        {
            return null;
        }

        if (nameToMusicTrack.containsKey(name))
        {
            return nameToMusicTrack.get(name);
        }

        if (nameToPathMusicTrack.containsKey(name))
        {
            loadMusicTrack(name);

            return nameToMusicTrack.get(name);
        }

        return null;
    }

    /**
     * An unknown name falls back to the "defaultImage" entry, which the constructor preloads. A
     * registered name whose load threw has no entry, so this returns null for it rather than the
     * default.
     */
    public BufferedImage getBufferedImage(String name)
    {
        if (nameToBufferedImage.containsKey(name))
        {
            return nameToBufferedImage.get(name);
        }

        if (nameToPathBufferedImage.containsKey(name))
        {
            loadBufferedImage(name);

            return nameToBufferedImage.get(name);
        }

        return nameToBufferedImage.get("defaultImage");
    }

    /**
     * Each call wraps the shared BufferedImage in a new ImageIcon. Unlike getBufferedImage, a
     * registered name that loads to null or fails to load still falls back to the default image.
     */
    public ImageIcon getImageIcon(String name)
    {
        if (nameToBufferedImage.containsKey(name))
        {
            return new ImageIcon(nameToBufferedImage.get(name));
        }

        if (nameToPathBufferedImage.containsKey(name))
        {
            loadBufferedImage(name);

            BufferedImage image = nameToBufferedImage.get(name);

            if (image != null)
            {
                return new ImageIcon(image);
            }
        }

        return new ImageIcon(nameToBufferedImage.get("defaultImage"));
    }

    /**
     * Loads five entries at construction, so the banner, the default image and the login and
     * button sounds are already cached when first requested. The sound loads do nothing if sound
     * problems are already flagged.
     */
    private void preloadFiles()
    {
        My.printAndStuff("Loading images and sounds");
        loadBufferedImage("algoraphBanner");
        loadSoundFX("logInFailedSound");
        loadSoundFX("logInSound");
        loadSoundFX("buttonSound");
        loadBufferedImage("defaultImage");

        My.printAndStuff("Done loading images and sounds");
    }

    /**
     * Goes through the getters, so entries already cached are not reloaded. Once sound problems
     * are flagged, getSoundFX returns early and the remaining sounds are skipped. Music tracks are
     * not touched here.
     */
    public void loadImagesAndSoundEffects()
    {
        Set<String> images = nameToPathBufferedImage.keySet();

        for (String image : images)
        {
            getBufferedImage(image);
        }

        Set<String> sounds = nameToPathSoundFX.keySet();

        for (String sound : sounds)
        {
            getSoundFX(sound);
        }
    }

    /**
     * Paths start with "/", so getResource resolves them from the classpath root. Any exception is
     * passed to My.handleException and swallowed, which leaves no entry for the name.
     */
    private void loadBufferedImage(String name)
    {
        try
        {
            String fileClasspath = nameToPathBufferedImage.get(name);
            URL url = gui.getClass().getResource(fileClasspath);
            BufferedImage image = GraphicsUtilities.loadCompatibleImage(url);

            nameToBufferedImage.put(name, image);
        }
        catch (Exception e)
        {
            My.handleException(e);
        }
    }

    private void loadSoundFX(String name)
    {
        if (gui.areThereSoundProblems())
        {
            return;
        }

        try
        {
            String fileClasspath = nameToPathSoundFX.get(name);
            URL url = gui.getClass().getResource(fileClasspath);
            // try-with-resources closes the stream after open, by which time the clip has already
            // read the audio data it needs.
            try (AudioInputStream ais = AudioSystem.getAudioInputStream(url))
            {
                Clip clipSound = AudioSystem.getClip();

                clipSound.open(ais);
                nameToSoundFX.put(name, clipSound);
            }
        }
        catch (Exception e)
        {
            // Flags the gui before the exception is reported, so later sound requests see the
            // problem flag.
            gui.soundProblemsOccured();
            My.handleException(e);
        }
    }

    private void loadMusicTrack(String name)
    {
        if (gui.areThereSoundProblems())
        {
            return;
        }

        try
        {
            String fileClasspath = nameToPathMusicTrack.get(name);
            // The leading "/" in the track path makes it replace the path part of the site URL,
            // keeping its protocol and host. The stream is closed once the clip is open.
            try (AudioInputStream ais = AudioSystem.getAudioInputStream(new URL(new URL(gui.getSiteURL()), fileClasspath)))
            {
                Clip clipSound = AudioSystem.getClip();

                clipSound.open(ais);
                nameToMusicTrack.put(name, clipSound);
            }
        }
        catch (Exception e)
        {
            gui.soundProblemsOccured();
            My.handleException(e);
        }
    }

    /**
     * Needs DataSource.getDS() and its user to be non-null, unlike playSoundFX, which accepts a
     * missing user. A clip that is already running is left alone rather than restarted.
     */
    public void startLoopingSoundFX(String name)
    {
        if (name != null && DataSource.getDS().getUser().areSoundFXOn())
        {
            Clip working = getSoundFX(name);

            if (working != null && !working.isRunning())
            {
                working.loop(Clip.LOOP_CONTINUOUSLY);
            }
        }
    }

    /**
     * Rewinds the clip to frame 0 after stopping it, so the next loop starts from the beginning.
     * It does not check the user's sound setting, so it stops the clip even when sound effects are
     * off.
     */
    public void stopLoopingSoundFX(String name)
    {
        if (name != null)
        {
            Clip working = getSoundFX(name);

            if (working != null && working.isRunning())
            {
                working.stop();
                working.setFramePosition(0);
            }
        }
    }

    /**
     * Plays when no user is set or the user has sound effects on. currentSound remembers the last
     * clip started. A different clip is rewound and started every time, and starting it does not
     * stop the previous one.
     */
    public void playSoundFX(String name)
    {
        if (!gui.areThereSoundProblems() && (DataSource.getDS().getUser() == null || DataSource.getDS().getUser().areSoundFXOn()))
        {
            Clip sound = getSoundFX(name);

            if (sound == null)
            {
                return;
            }

            if (!sound.equals(currentSound))
            {
                currentSound = sound;
                sound.setFramePosition(0);
                sound.start();
            }
            else if (((double) sound.getFramePosition() / (double) sound.getFrameLength()) > 0.15 || !sound.isActive())
            {
                sound.setFramePosition(0);
                sound.start();
            }
        }

    }

    /**
     * A null scheme selects defaultColorScheme. Four UIManager keys take the scheme's colors,
     * while the internal-frame title and text keys are always set to red, whatever the scheme.
     */
    public void updateLook(ColorScheme aColorScheme)
    {
        if (aColorScheme != null)
        {
            currentScheme = aColorScheme;
        }
        else
        {
            currentScheme = defaultColorScheme;
        }

        javax.swing.UIManager.put("control", currentScheme.controlColor);
        javax.swing.UIManager.put("nimbusLightBackground", currentScheme.lightBackgroundColor);

        javax.swing.UIManager.put("nimbusFocus", currentScheme.focusColor);
        javax.swing.UIManager.put("TitledBorder.titleColor", currentScheme.titleColor);

        javax.swing.UIManager.put("InternalFrameTitlePane.foreground", Color.RED);
        javax.swing.UIManager.put("InternalFrameTitlePane.disabledText", Color.RED);
        javax.swing.UIManager.put("InternalFrame.foreground", Color.RED);
        javax.swing.UIManager.put("InternalFrame.disabledText", Color.RED);

    }

    /**
     * Null until updateLook has run once.
     */
    public ColorScheme getCurrentColorScheme()
    {
        return currentScheme;
    }

    public Color getControlColor()
    {
        return currentScheme.controlColor;
    }

    public Color getLightBackgroundColor()
    {
        return currentScheme.lightBackgroundColor;
    }

    public Color getFocusColor()
    {
        return currentScheme.focusColor;
    }

    public Color getTitleColor()
    {
        return currentScheme.titleColor;
    }

    /**
     * Falls back to the default scheme in two cases: the family is unknown, or the family has no
     * color scheme.
     */
    public void updateLookFromFamilyName(String familyName)
    {
        // Without a connection no family is known.
        FamilyDetails fd = (DataSource.getDS() == null) ? null : DataSource.getDS().getProblems().getFamilyDetails(familyName);
        ColorScheme cs = null;

        if (fd != null)
        {
            cs = fd.getFamilyColorScheme();
        }

        if (cs == null)
        {
            cs = Resources.defaultColorScheme;
        }

        updateLook(cs);
    }

    /**
     * Needs DataSource.getDS() to be non-null, unlike the family variant. An unknown game gets the
     * default scheme. Otherwise the look comes from the game's family, so every game in a family
     * shares that family's scheme.
     */
    public void updateLookFromGameName(String gameName)
    {
        Problem p = DataSource.getDS().getProblems().getProblem(gameName);

        if (p == null)
        {
            updateLook(Resources.defaultColorScheme);
        }
        else
        {
            updateLookFromFamilyName(p.getProblem_family_name());
        }
    }

}
