// Stand-in for the drink-counter module's DrinkFragment (com.gmiles.drinkcounter), which cannot
// be had: a plain fragment with no content of its own.
package com.gmiles.drinkcounter.ui;

import androidx.fragment.app.Fragment;

public class DrinkFragment extends Fragment {
}
