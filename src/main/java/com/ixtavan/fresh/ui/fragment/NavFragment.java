/*
 * Drives the bottom navigation: five NavButtons, each tied to a fragment class, choose which
 * fragment sits in a container owned by the host. The host must call setUp with its context,
 * fragment manager and container id after onCreateView has run, because setUp and doSelect both
 * read the buttons array filled there. Every tab switch goes through doSelect, which detaches the
 * shown fragment, creates the target on first use or reattaches it, updates the buttons' selected
 * state and passes the new title to the listener. The fragments array and the current index are
 * the state these calls share.
 */
package com.ixtavan.fresh.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtavan.fresh.R;
import com.ixtavan.fresh.listener.OnTagChangedListener;
import com.ixtavan.fresh.ui.base.BaseFragment;
import com.ixtavan.fresh.widget.NavButton;

/**
 * The bottom tab bar of MainActivity. Tabs 0..4: home, goods by category, used list, cart, me.
 * The shown tab is attached to the container and the others detached, so a tab runs onResume
 * again each time it is shown.
 */
public class NavFragment extends Fragment {
    @BindView(R.id.nb_home)
    NavButton nb_home;
    @BindView(R.id.nb_dish)
    NavButton nb_dish;
    @BindView(R.id.nb_list)
    NavButton nb_list;
    @BindView(R.id.nb_cart)
    NavButton nb_cart;
    @BindView(R.id.nb_me)
    NavButton nb_me;
    private NavButton[] buttons;
    /**
     * Filled lazily by doSelect; each slot matches the same index in buttons.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab is shown yet, so the first doSelect has nothing to detach.
     */
    private int current = -1;
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTagChangedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav, container, false);
        ButterKnife.bind(this, view);
        buttons = new NavButton[]{nb_home, nb_dish, nb_list, nb_cart, nb_me};
        nb_home.init(getString(R.string.home_bottom_main), MainFragment.class);
        nb_dish.init(getString(R.string.home_bottom_dish), DishFragment.class);
        nb_list.init(getString(R.string.home_bottom_list), UsedListFragment.class);
        nb_cart.init(getString(R.string.home_bottom_cart), ShoppingCartFragment.class);
        nb_me.init(getString(R.string.home_bottom_me), MeFragment.class);
        return view;
    }

    @OnClick({R.id.nb_home, R.id.nb_dish, R.id.nb_list, R.id.nb_cart, R.id.nb_me})
    void OnNavButtonClick(View view) {
        // Matches by identity against the bound buttons; only the tapped one selects.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] == view) {
                doSelect(i);
            }
        }
    }

    public void setOnTagChangedListener(OnTagChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Removes tab fragments restored from a saved state, then shows tab 0.
     */
    public void setUp(Context context, FragmentManager fragmentManager, int containerId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        // A recreated NavFragment starts with an empty fragments array, so tab fragments the
        // manager restored under their class-name tags are removed here; otherwise doSelect would
        // add a second copy on top of them.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (NavButton button : buttons) {
            Fragment old = fragmentManager.findFragmentByTag(button.getClx().getName());
            if (old != null) {
                ft.remove(old);
            }
        }
        ft.commitAllowingStateLoss();
        doSelect(0);
    }

    public void doSelect(int index) {
        // Re-tapping the shown tab does nothing, not even the title callback.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (current >= 0) {
            ft.detach(fragments[current]);
        }
        if (fragments[index] == null) {
            // The class name doubles as the fragment tag, the same tag setUp looks up.
            String name = buttons[index].getClx().getName();
            fragments[index] = Fragment.instantiate(context, name);
            ft.add(containerId, fragments[index], name);
        } else {
            ft.attach(fragments[index]);
        }
        // The commit is not run at once, and is allowed after state is saved, so the switch can be
        // lost in that case instead of throwing.
        ft.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
        }
        if (listener != null) {
            // The cast requires every tab fragment to extend BaseFragment. getTitle runs before
            // the commit attaches a new fragment, so it must not rely on the fragment's context or
            // view.
            listener.setTitle(((BaseFragment) fragments[index]).getTitle());
        }
    }
}
