/*
 * Overrides gotoTaskDes from TaskRecComposite so that, when showCondition is set, the task opens
 * in an AndroidTaskDesScreen through setOnlyCurrentScreen; otherwise the call does nothing.
 */
package com.talvevan.game.xq.uc.render.ui.composite.androidComposite;

import com.talvevan.game.xq.uc.GameMidlet;
import com.talvevan.game.xq.uc.model.Task;
import com.talvevan.game.xq.uc.model.TaskClassify;
import com.talvevan.game.xq.uc.render.ui.composite.TaskRecComposite;
import com.talvevan.game.xq.uc.render.ui.screen.androidScreen.AndroidTaskDesScreen;

public class AndroidTaskRecComposite extends TaskRecComposite {


    public AndroidTaskRecComposite(TaskClassify taskClass, boolean showCondition, int w) {
        super(taskClass, showCondition, w);
    }


    protected void gotoTaskDes(Task task) {
        if (showCondition) {
            GameMidlet.getInstance_2().setOnlyCurrentScreen(new AndroidTaskDesScreen(task, 0));
        }
    }
}
