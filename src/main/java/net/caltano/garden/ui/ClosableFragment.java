/*
 * Base for closable pages: every close plays the shared close sound, then runs BaseFragment's
 * close.
 */
package net.caltano.garden.ui;

import base.core.game.manager.BackgroundPlayer;

import net.caltano.ui.BaseFragment;

public abstract class ClosableFragment extends BaseFragment {

    @Override
    public boolean close() {
        BackgroundPlayer.getInstance(getContext()).playCloseSound();
        super.close();
        return true;
    }
}
