/*
 * When its animation ends, switches the CardNameContainer to show both name and number, then
 * starts the container's fade-in so the updated content fades back in.
 */
package melnelin;

import android.view.animation.Animation;

import com.torrelio.ui.widgets.CardNameContainer;

public class CardNameSecondAnimationListener extends AnimationEndListener {
    final CardNameContainer container;

    public CardNameSecondAnimationListener(CardNameContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CardNameContainer.showNameAndNumber(container);
        container.startAnimation(CardNameContainer.getFadeInAnimation(container));
    }
}
