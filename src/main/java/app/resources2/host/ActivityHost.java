package app.resources2.host;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity a screen part runs in. Fragments keep it when their context is one; list adapters
 * hand a plain instance where no screen is at hand.
 */
public class ActivityHost extends AppCompatActivity {
}
