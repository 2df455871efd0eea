// Stand-in for Moxy's presenter factory mark (com.arellomobile.mvp.presenter.ProvidePresenter),
// which no registry serves: marks the method that makes the view's presenter.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProvidePresenter {
}
