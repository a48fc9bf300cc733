/*
 * Interface constants for stored keys: pause time, two privacy flags, user info and order code.
 */
package com.galtefen.basemoudle.constants;

/**
 * sp
 */

public interface SPContanstans {

     String SP_ONPAUSETIME="SP_ONPAUSETIME";
    String SP_NO_PERMISSION="SP_NO_PERMISSION";
    String SP_DIALOG_UPLOAD="SP_DIALOG_UPLOAD";
    String USER_INFO="USER_INFO";
    String ORDER_CODE="ORDER_CODE";
}
