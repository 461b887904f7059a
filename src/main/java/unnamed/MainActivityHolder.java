package unnamed;

import com.galvirio.playervi.MainActivity;

public class MainActivityHolder implements ItemActionListener {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity)
    {
        this.activity = activity;
    }
}
