package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;

import java.util.ArrayList;
import java.util.List;

/**
 * c() returns the fragment count. The list starts empty and is filled by callers.
 */
public class PagerFragmentAdapter extends d0_2 {
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    public int c() {
        return fragments.size();
    }

    public PagerFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
