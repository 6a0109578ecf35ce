/*
 * Runnable that, when run, switches the owning fragment back to its idle record state.
 */
package com.belrefen.faq.fragment;

class ResetVoiceTask implements Runnable {

    final VoiceRecordFragment owner;

    ResetVoiceTask(VoiceRecordFragment o) {
        owner = o;
    }

    public void run() {
        owner.switchState(0);
    }

}
