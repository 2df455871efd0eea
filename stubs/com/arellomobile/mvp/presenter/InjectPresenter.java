// Stand-in for Moxy's presenter injection mark (com.arellomobile.mvp.presenter.InjectPresenter),
// which no registry serves: marks the field that gets the view's presenter.
package com.arellomobile.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectPresenter {
}
