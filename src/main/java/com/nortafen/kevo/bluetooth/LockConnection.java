/*
 * Drives a lock over Bluetooth: LockStateMachine calls onUnknownState or requestState, which hand
 * a command plus the fallback command to the command sender and start a scan through the service
 * controller. Results come back as local broadcasts caught by broadcastReceiver, which turns
 * connect, disconnect, bolt-position and challenge-failure actions into setState and
 * setActionPhase calls. The receiver is registered only between start and onStop, and sendCommands
 * does nothing unless active is set, so start must run first. currentState keeps the type of the
 * first command last dispatched, so the connect handler can skip the acting phase for status
 * requests.
 */
package com.nortafen.kevo.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.nortafen.kevo.lockstate.ElapsedTimer;
import com.nortafen.kevo.lockstate.LockStateMachine;
import com.nortafen.kevo.network.AndroidApiAuthProvider;
import com.nortafen.sdk.residential.key.Hardware.HardwareState;
import com.nortafen.sdk.support.bluetooth.service.ServiceController;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.sdk.support.lockdata.LockRepository;
import com.nortafen.sdk.support.protocol.model.HardwareInfo;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

import java.util.UUID;

/**
 * Sends lock commands over Bluetooth and tracks the lock state from the resulting broadcasts.
 */
public class LockConnection extends LockStateMachine {

    /**
     * Receives each batch from dispatchCommands, whose first element also sets currentState.
     */
    private final LockModelRecord commandSender;
    /**
     * Sent once more from onStop while still active, after the scan is stopped; unlike other
     * batches, the fallback command is not appended.
     */
    private final Command[] lockCommands;
    /**
     * Second command of every batch built by onUnknownState, requestState and handleLockEvent.
     */
    private final Command fallbackCommand;
    private final ServiceController bluetoothService;

    /**
     * Registered in start; only actions listed here reach broadcastReceiver, and a listed action
     * with no case there, such as the key-present one, is received and ignored by the default
     * branch.
     */
    private IntentFilter intentFilter;
    /**
     * Compared with the status command's type (0x12) when the connect broadcast arrives.
     */
    private byte currentState;

    LockConnection(Context appContext, UUID lockId, StateListener callback,
                   LockModelRecord commandSender, Command[] lockCommands, Command fallbackCommand,
                   ServiceController bluetoothService) {
        super(appContext, lockId, callback);

        this.commandSender = commandSender;
        this.lockCommands = lockCommands;
        this.fallbackCommand = fallbackCommand;
        this.bluetoothService = bluetoothService;

        // Prepare to track lock broadcasts.
        intentFilter = new IntentFilter();
        // Both LOCK_EVENT and the bolt-position success action are routed to handleLockEvent.
        intentFilter.addAction("com.nortafen.kevo.LOCK_EVENT");
        intentFilter.addAction("com.nortafen.kevo.CONNECT_BROADCAST");
        intentFilter.addAction("com.nortafen.kevo.DISCONNECT_BROADCAST");
        intentFilter.addAction("com.nortafen.protocol.LOCK_GET_BOLT_POSITION_SUCCESS_BROADCAST");
        intentFilter.addAction("com.nortafen.kevo.KEY_PRESENT_SUCCESS_BROADCAST");
        intentFilter.addAction("com.nortafen.kevo.CLIENT_CHALLENGE_RESPONSE_FAILURE_BROADCAST");
    }

    // Commands sent to the lock over Bluetooth.
    private Command lockCommand = new CommandValue((byte) 0x13);
    private Command unlockCommand = new CommandValue((byte) 0x14);
    private Command statusCommand = new CommandValue((byte) 0x12);
    /**
     * Started in sendCommands and stopped on the connect broadcast; its onElapsed hook reports the
     * elapsed value to Answers.
     */
    private ElapsedTimer eventLogger = new AnswersConnectionLogger();

    // Hook to listen for bluetooth events.
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        // Cleared on each connect and set once the lock reports a state or the state has already
        // been reset to Unknown; a disconnect that finds it unset means the connection ended
        // without a report.
        boolean lockEventSeen;
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {

                case "com.nortafen.kevo.LOCK_EVENT":
                case "com.nortafen.protocol.LOCK_GET_BOLT_POSITION_SUCCESS_BROADCAST":
                    lockEventSeen = true;
                    handleLockEvent(intent);
                    break;

                case "com.nortafen.kevo.CONNECT_BROADCAST":
                    eventLogger.stop();

                    if (currentState != (byte) 0x12) { // no acting phase for a status command
                        setActionPhase(ActionPhase.ACTING);
                    }
                    // Cleared so the coming disconnect can tell whether a report arrived during
                    // this connection.
                    lockEventSeen = false;
                    break;

                case "com.nortafen.kevo.DISCONNECT_BROADCAST":
                    if (lockEventSeen) { // the lock already reported its state during this connection
                        break;
                    }
                    // falls through
                case "com.nortafen.kevo.CLIENT_CHALLENGE_RESPONSE_FAILURE_BROADCAST":
                    // Reached on a challenge failure or on a disconnect with no report; setting
                    // the flag afterwards stops a following disconnect from resetting the state a
                    // second time.
                    setState(HardwareState.Unknown, ActionPhase.IDLE);
                    lockEventSeen = true;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void start() {

        // Repeated start calls return here, so this path never registers the receiver twice.
        if (active) {
            return;
        }
        active = true;

        LocalBroadcastManager.getInstance(appContext).registerReceiver(broadcastReceiver, intentFilter);
        // Clears the state, which leads to onUnknownState and so to the first status request.
        reset();
    }

    @Override
    public void onStop() {

        // Only an active connection stops scanning and sends lockCommands; the receiver is
        // unregistered in either case.
        if (active) {
            bluetoothService.stopScan();
            dispatchCommands(lockCommands);
        }
        active = false;

        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onUnknownState() {
        // The phase is set before sending, so it is recorded even when sendCommands returns false
        // while inactive.
        setActionPhase(ActionPhase.STARTING);
        sendCommands(statusCommand, fallbackCommand);
    }

    @Override
    protected void requestState(HardwareState lockState) {

        // Only Locked and Unlocked send a command; any other requested state sends nothing but is
        // still recorded below with phase STARTING.
        switch (lockState) {
            case Locked:
                sendCommands(lockCommand, fallbackCommand);
                break;
            case Unlocked:
                sendCommands(unlockCommand, fallbackCommand);
                break;
        }

        setState(lockState, ActionPhase.STARTING);
    }

    private boolean sendCommands(Command... commands) {

        // Commands are neither queued nor requested before start() or after onStop().
        if (!active) {
            return false;
        }

        // Pairs with eventLogger.stop in the connect case.
        eventLogger.start();
        dispatchCommands(commands);

        // Ask the service for this lock, or for any lock when no lock id is set.
        if (lockId == null) {
            bluetoothService.startAdminScan();
        } else {
            bluetoothService.startScan(lockId);
        }

        return true;
    }


    /**
     * Synchronized on this instance so the currentState write and the send run as one step
     * relative to other dispatches. Requires a non-empty array, since commands[0] is read.
     */
    private synchronized void dispatchCommands(Command... commands) {
        currentState = commands[0].getType(); // used to recognize status commands
        commandSender.send(commands);
    }

    private void handleLockEvent(Intent intent) {

        // Only handle events for this lock (or for any lock when no lock id is set).
        if (lockId != null && !lockId.equals(intent.getSerializableExtra("com.nortafen.kevo.LOCK_ID_KEY"))) {
            // When lockId is set, an intent without the lock id extra also returns here, because
            // equals(null) is false.
            return;
        }

        // -1 marks a missing event extra; such an intent skips the state change but still
        // re-queues the status command below.
        int lockEvent = intent.getIntExtra("com.nortafen.kevo.LOCK_EVENT_KEY", -1);
        if (lockEvent != -1) {

            // A recognised event ends the action, so the phase becomes IDLE; codes 9 and 10 both
            // map to Jammed, and any other code leaves the state as it was.
            ActionPhase nextPhase = ActionPhase.IDLE;

            switch (lockEvent) {

                case 1:
                    setState(HardwareState.Locked, nextPhase);
                    break;

                case 2:
                    setState(HardwareState.Unlocked, nextPhase);
                    break;

                case 9:
                case 10:
                    setState(HardwareState.Jammed, nextPhase);
                    break;

            }

            // With no lock id there is no saved lock to update and no single lock to rescan, so
            // both steps are skipped.
            if (lockId != null) {
                updateHardwareInfo(intent);
                bluetoothService.startScanWaiting(lockId, true);
            }
        }

        // Queue the status command again.
        dispatchCommands(statusCommand, fallbackCommand);
    }

    // Stores the reported hardware info on the saved lock.
    private void updateHardwareInfo(Intent intent) {

        // The lock is looked up in the repository on each event; an unknown id or a missing
        // hardwareInfo extra returns without changes.
        Lock2 lock = LockRepository.getInstance(appContext, new AndroidApiAuthProvider()).findLockById(lockId);
        if (lock == null) {
            return;
        }

        // Unpack the hardware info from the Intent.
        HardwareInfo hardwareInfo = intent.getParcelableExtra("hardwareInfo");
        if (hardwareInfo == null) {
            return;
        }

        // Only battery level, charge status and main power status are copied from the report.
        lock.setBatteryLevel(hardwareInfo.batteryLevel());
        lock.setBatteryChargeStatus(hardwareInfo.batteryChargeStatus());
        lock.setMainPowerStatus(hardwareInfo.mainPowerStatus());
        lock.merge(lock);
    }

    /**
     * Reports each elapsed time as a "Local Connection" custom event tagged with the phone's
     * manufacturer, model and product.
     */
    private static class AnswersConnectionLogger extends ElapsedTimer {

        @Override
        protected void onElapsed(long elapsedTime) {

            // Example: manufacturer A, model B and product C give the attribute "A,B,C".
            String phoneSpecs = String.format("%s,%s,%s", Build.MANUFACTURER, Build.MODEL, Build.PRODUCT);

            Answers.getInstance().logCustom(new CustomEvent("Local Connection")
                    .putCustomAttribute("device", phoneSpecs)
                    .putCustomAttribute("time", elapsedTime));
        }
    }
}
