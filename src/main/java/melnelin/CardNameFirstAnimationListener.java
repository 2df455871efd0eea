/*
 * When the first animation on a CardNameContainer ends, refreshes its name view and then starts
 * the container's fade-in, so the new text appears as it fades in.
 */
package melnelin;

import android.view.animation.Animation;

import com.torrelio.ui.widgets.CardNameContainer;

public class CardNameFirstAnimationListener extends AnimationEndListener {
    final CardNameContainer container;

    public CardNameFirstAnimationListener(CardNameContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CardNameContainer.refreshNameView(container);
        container.startAnimation(CardNameContainer.getFadeInAnimation(container));
    }
}
