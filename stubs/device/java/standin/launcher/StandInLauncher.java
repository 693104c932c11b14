/*
 * Starts the stand-in Honor launcher (the hooked classes in stubs/java/com/hihonor/android/launcher) on
 * the stand-in device, for the module example and the tests: build(context) does what the launcher
 * does when it starts. It registers its settings provider (LauncherSettingsProvider, whose database
 * $LAUNCHER_DB a new run seeds with a 4x6 home screen, as app_process does), opens the same database as
 * the launcher's own (ShadowLauncherDatabase: run under @Config(shadows = ShadowLauncherDatabase.class)),
 * loads the home screen through DatabaseHelper.loadWorkspace and builds the bottom of the home screen:
 * the search bar and, below it, the hotseat with the dock's apps of the loaded table. It also makes a
 * folder page of twelve apps, as the launcher does when a folder opens.
 */
package standin.launcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hihonor.android.launcher.DatabaseHelper;
import com.hihonor.android.launcher.Hotseat;
import com.hihonor.android.launcher.R;
import com.hihonor.android.launcher.folder.FolderPagedView;

import java.io.File;

import org.robolectric.Robolectric;

public final class StandInLauncher {

    public final Context context;
    public final SQLiteDatabase database;
    public final DatabaseHelper databaseHelper;
    /** The favorites table the home screen loaded from, e.g. favorites4x6. */
    public final String favoritesTable;
    public final FrameLayout dragLayer;
    public final View searchBar;
    public final Hotseat hotseat;
    public final FolderPagedView folder;

    public static StandInLauncher build(Context context) {
        if (System.getProperty("standin.launcher.db") == null) {
            String path = System.getenv("LAUNCHER_DB");
            if (path == null) path = new File(System.getenv("STANDIN_DEVICE"), "launcher.db").getPath();
            System.setProperty("standin.launcher.db", path);
        }
        new File(System.getProperty("standin.launcher.db")).getAbsoluteFile().getParentFile().mkdirs();
        LauncherSettingsProvider provider = Robolectric.setupContentProvider(LauncherSettingsProvider.class,
                LauncherSettingsProvider.AUTHORITY);
        return new StandInLauncher(context, ShadowLauncherDatabase.open(provider.database()));
    }

    private StandInLauncher(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
        databaseHelper = new DatabaseHelper(database);
        favoritesTable = databaseHelper.loadWorkspace();

        dragLayer = new FrameLayout(context);
        hotseat = new Hotseat(context);
        for (String title : databaseHelper.dockTitles(favoritesTable)) {
            hotseat.getImpl().getContent().addView(icon(title), new LinearLayout.LayoutParams(dp(56), dp(56)));
        }
        dragLayer.addView(hotseat, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(96), Gravity.BOTTOM));
        searchBar = new View(context);
        searchBar.setId(R.id.desktop_search_enter);
        GradientDrawable pill = new GradientDrawable();
        pill.setColor(0x66FFFFFF);
        pill.setCornerRadius(dp(20));
        searchBar.setBackground(pill);
        FrameLayout.LayoutParams searchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40),
                Gravity.BOTTOM);
        searchParams.setMargins(dp(24), 0, dp(24), dp(104));
        dragLayer.addView(searchBar, searchParams);

        folder = new FolderPagedView(context);
        for (int i = 1; i <= 12; i++) {
            ImageView app = icon("App " + i);
            app.setPadding(dp(4), dp(4), dp(4), dp(20));
            folder.addView(app);
        }
        folder.setupContentDimensions(folder.getChildCount());
    }

    /** Measures and lays out the home screen at the given size, as its window does. */
    public void layout(int width, int height) {
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, width, height);
    }

    /** An app icon: a placeholder circle with the app's title for its description. */
    private ImageView icon(String title) {
        ImageView icon = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF000000 | (title.hashCode() & 0xFFFFFF));
        icon.setImageDrawable(circle);
        icon.setContentDescription(title);
        return icon;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
