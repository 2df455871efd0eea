/*
 * Builds a single-service payment whose form fields come from the service list: a phone number
 * field with the Russian mask, and an operator list field that offers those services. Field labels
 * are read from string resources through the application context, so that context must be
 * available when the constructor runs.
 */
package com.torrelio.data.model;

import android.content.res.Resources;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.Country;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melnelin.BankServiceProvider;

public class MobileServiceInfo extends SingleServiceInfo {
    public MobileServiceInfo(List<ServiceInfo> services, long minimumAmount, List<ServiceField> serviceFields, long initialId, long maxAmount) {
        super(services,minimumAmount,createFields(services),initialId, maxAmount);
    }

    private static List<ServiceField> createFields(List<? extends ServiceInfo> services) {
        Resources res = MelneLinApplication.getContext().getResources();
        ServiceField phoneField = new ServiceField(ServiceField.Type.PHONE, null, true, res.getString(R.string.payment_field_phone_description),
                "", 1L, false, "phone", false,16, 16, null);
        phoneField.setMask(Country.Russia.getMaskNumber());

        // Copies the services so that inserting the placeholder entry leaves the caller's list
        // unchanged.
        List<ServiceInfo> operators = new ArrayList<ServiceInfo>(services);
        // A placeholder operator with id -1 and the fake cell operator label, put first in the
        // operator list.
        final ServiceInfo serviceInfoCellOperator = new ServiceInfo(-1L, null,
                res.getString(R.string.payment_fake_cell_operator), "", "", -1L, 1L, 0L,
                BankServiceProvider.CELL_PAYMENT, 0L, false, null, "", null, "", 0L, true,
                "", 0, false, null, null, null);
        operators.add(0, serviceInfoCellOperator);
        ServiceField serviceField = new ServiceField(ServiceField.Type.OPERATOR_LIST, operators, true, res.getString(R.string.payment_field_cell_operator_description),
                "", 1L, false, "}}}}}}{{{}}}}}{{{}}", false, 0, 0, "serviceField:operator");

        // Arrays.asList gives a fixed-size list, so callers cannot add fields to it or remove
        // fields from it.
        return Arrays.asList(phoneField, serviceField);
    }
}
