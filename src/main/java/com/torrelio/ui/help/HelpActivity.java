package com.torrelio.ui.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.ui.faq.FaqActivity;
import com.torrelio.ui.support.SupportConversationsListActivity;

import melnelin.HelpItemClickListener;
import melnelin.HelpMenuAdapter;

/**
 * Left menu "Help" screen: a list of the help screens, each row opening its target activity.
 */
public class HelpActivity extends MelneLinSlidingActivity {

    /**
     * Rows of the help list, in display order.
     */
    public enum MenuItems {
        FAQ(FaqActivity.class, R.string.help_faq, R.drawable.help_menu_faq),
        SUPPORT(SupportConversationsListActivity.class, R.string.support_conversation_list_actionbar_title,
                R.drawable.help_menu_support),
        ABOUT(AboutActivity.class, R.string.about_title, R.drawable.menu_item_inform);

        private final Class<? extends Activity> targetClass;
        private final int textResId;
        private final int iconResId;

        MenuItems(Class<? extends Activity> targetClass, int textResId, int iconResId) {
            this.targetClass = targetClass;
            this.textResId = textResId;
            this.iconResId = iconResId;
        }

        public Class<? extends Activity> getTargetClass() {
            return targetClass;
        }

        public int getTextResId() {
            return textResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.left_menu_help);
        setContentView(R.layout.activity_help);

        HelpItemClickListener clickListener = new HelpItemClickListener(this);
        ListView listView = (ListView) findViewById(R.id.help_list);
        listView.setAdapter(new HelpMenuAdapter(this, clickListener));
        listView.setOnItemClickListener(clickListener);
    }
}
