/*
 * Handles a choice from the option dialog that showOptionDialog builds. Only index 0 acts,
 * deleting the activity's selectedMessage; any other index does nothing.
 */
package com.garbetix.vision;

import android.content.DialogInterface;

class Message4Type$3 implements DialogInterface.OnClickListener {
            final Message4Type activity;

            Message4Type$3(Message4Type activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        activity.deleteMessage();
                        break;
                }
            }
}
