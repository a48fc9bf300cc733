/*
 * Interface constants naming stored keys: the pause time, the two privacy flags, and for HUIBEN,
 * VIDEO and AUDIO an OLD_TIME and a NUM key each; every value equals its constant name.
 */
package com.galtefen.basemoudle.base;

/**
 * sp
 */

public interface SPContanstans {

     /**
      * Same keys as com.galtefen.basemoudle.constants.SPContanstans; keep both copies in step.
      */
     String SP_ONPAUSETIME="SP_ONPAUSETIME";
    String SP_NO_PERMISSION="SP_NO_PERMISSION";
    String SP_DIALOG_UPLOAD="SP_DIALOG_UPLOAD";

    String HUIBEN_OLD_TIME="HUIBEN_OLD_TIME";
    String VIDEO_OLD_TIME="VIDEO_OLD_TIME";
    String AUDIO_OLD_TIME="AUDIO_OLD_TIME";

    String HUIBEN_NUM="HUIBEN_NUM";
    String VIDEO_NUM="VIDEO_NUM";
    String AUDIO_NUM="AUDIO_NUM";
}
