package setup;

import com.telvalio.books.reader.PrefsHelper;

/**
 * First-run setup of the guide screen: notes once when the app was first set up.
 */
public class SetupManager {
    private static final SetupManager INSTANCE = new SetupManager();

    public static SetupManager getInstance() {
        return INSTANCE;
    }

    public void run() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        if (prefs.getString("first_setup_time").isEmpty()) {
            prefs.putString("first_setup_time", String.valueOf(System.currentTimeMillis()));
        }
    }
}
