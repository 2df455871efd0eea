/*
 * Statement line kinds; MdmStatementInfo passes UNKNOWN as the fallback when the DTO's type text
 * does not match FINANCIAL or AUTHORIZATION.
 */
package com.torrelio.data.model;

public enum MdmStatementType {

    FINANCIAL,
    AUTHORIZATION,
    UNKNOWN

}
