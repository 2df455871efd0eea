package com.torrelio.data.model;

import com.torrelio.data.input.InputFieldType;

/**
 * Maps each server field type to the input type used to build it. ServiceField gets these
 * constants from parameter.type through parseEnum, with TEXT as the fallback.
 */
public enum ServiceField$Type {
    DATE_DDMMYYYY(InputFieldType.Date_dd_mm_yyyy),
    BIRTHDATE_DDMMYYYY(InputFieldType.Birthday_dd_mm_yyyy),
    MONTHYEAR_MMYYYY(InputFieldType.MonthYear_mm_yyyy),
    NUMBER(InputFieldType.Decimal),
    LIST(InputFieldType.List),
    MONTH(InputFieldType.Month),
    /**
     * The input type is a plain number. ServiceField fixes its length to 4.
     */
    YEAR(InputFieldType.Number),
    TEXT(InputFieldType.Text),
    PHONE(InputFieldType.PhoneNumber), CARD_CHOOSE_FROM(InputFieldType.CardChooseFrom),
    CARD_CHOOSE_TO(InputFieldType.CardChooseTo),
    SWITCH(InputFieldType.Switch),
    UNICOM_WORK(InputFieldType.Organization),
    UNICOM_CITY_LIST(InputFieldType.UnicomCities),
    MDM_CITY_LIST(InputFieldType.MdmFormCities),
    MDM_CARD_NUMBER(InputFieldType.MdmCardNumber),
    SECURE_CARD_NUMBER(InputFieldType.SecureCardNumber),
   LIST_SCREEN(InputFieldType.ListScreen),
    OPERATOR_LIST(InputFieldType.OperatorList);

    private final InputFieldType type;
    private ServiceField$Type(InputFieldType type) {
        this.type = type;
    }

    public InputFieldType getType() {
        return type;
    }
}
