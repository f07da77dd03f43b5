/*
 * Collects a name and an ID-card number and hands them to IdVerifier. The page stays open until a
 * deeplink with result=true closes it. Back presses are consumed without closing.
 */
package net.caltano.garden.user;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import base.core.game.manager.BackgroundPlayer;
import base.core.game.data.IdVerifier;

import net.caltano.garden.R;
import net.caltano.ui.BaseFragment;

public class IdCardFragment extends BaseFragment implements View.OnClickListener {

    public EditText nameEdit;
    public EditText idCardEdit;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            Context context = v.getContext();
            Editable name = nameEdit.getEditableText();
            Editable idCard = idCardEdit.getEditableText();
            // Checks run in order: a number of any length other than 15 or 18 fails first, then a
            // name shorter than two characters. For example, a 17-character number with an empty
            // name shows only the number toast.
            if (idCard.length() != 18 && idCard.length() != 15) {
                showToast("请输入18位身份证号码");
            } else if (name.length() < 2) {
                showToast("请输入姓名");
            } else {
                IdVerifier.getInstance(getContext()).verify(name.toString(), idCard.toString());
                BackgroundPlayer.getInstance(context).playClickSound();
                // Returning here skips the error sound below, which only the two failing branches
                // reach.
                return;
            }
            BackgroundPlayer.getInstance(context).playErrorSound();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_id_card;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDeeplink(Uri uri, String source) {
        if ("true".equals(uri.getQueryParameter("result"))) {
            close();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.submit).setOnClickListener(this);
        nameEdit = view.findViewById(R.id.name);
        idCardEdit = view.findViewById(R.id.id_card);
    }
}
