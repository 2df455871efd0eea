/*
 * A Binder that keeps a reference to the service passed at construction.
 */
package melnelin;

import android.os.Binder;

import com.torrelio.MelnelinService;

public class ServiceBinder extends Binder {
    private MelnelinService service = null;

    public ServiceBinder(MelnelinService service) {
        this.service = service;
    }
}
