/*
 * Runnable that ExpandAnimation posts on its final frame to run one last scrollToTarget after the
 * view settles.
 */
package melnelin;

class ScrollTask implements Runnable {

    final ExpandAnimation animation;

    ScrollTask(ExpandAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        animation.scrollToTarget();
    }
}
