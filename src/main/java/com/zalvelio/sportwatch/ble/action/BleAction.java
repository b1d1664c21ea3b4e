/*
 * Base for one request/response exchange with the watch. execute submits run to BleManager's
 * executor, and getRequest builds a zeroed 20-byte packet that subclasses fill. Incoming packets
 * arrive through onData into a queue, which run drains into parseResponse. A looping action waits
 * on a lock for more packets until shouldContinue turns false or onTimeout ends it, and either way
 * finishLoop calls onFinish. Subclasses report through notifyResult or onFailure, whose finished
 * flag lets only the first report be posted to BleManager's handler.
 */
package com.zalvelio.sportwatch.ble.action;

import android.os.Handler;

import com.zalvelio.sportwatch.log.Logger;
import com.zalvelio.sportwatch.ble.BleConnection;
import com.zalvelio.sportwatch.ble.BleManager;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * execute 将动作提交到线程池执行，同一实例只执行一次
 */
public abstract class BleAction<T> implements BleActionTask<T>
{
    private int type;

    public final int getType()
    {
        return type;
    }

    protected final void setType(int type)
    {
        this.type = type;
    }

    /**
     * Monitor that run waits on while a looping action has no queued packets; onData and onTimeout
     * notify it.
     */
    private Object lock = new Object();
    protected BleConnection connection;

    /**
     * 当前待执行的动作是否需要循环。
     */
    public boolean isLooping()
    {
        return false;
    }

    private boolean looping = false;

    protected boolean shouldContinue()
    {
        return true;
    }

    /**
     * Acts only while a loop is running: it ends the loop, runs onFinish on the caller's thread
     * and wakes run so it can leave its loop.
     */
    public final void onTimeout()
    {
        Logger.debug("callbackToSecondTimeout");
        if (looping)
        {
            Logger.info("timeout doneLoop");
            finishLoop();
            notifyLock();
        }
        
    }

    private void notifyLock()
    {
        synchronized (lock)
        {
            lock.notify();
        }
    }

    /**
     * The TimeoutTask posted 2000 ms later lets the connection move on to its next action if
     * onFinish did not report a result.
     */
    private void finishLoop()
    {
        looping = false;
        Logger.debug("doneLoop");
        onFinish();
        handler.postDelayed(new TimeoutTask(this), 2000);
    }

    @Override
    public void reset()
    {

    }

    protected ResultCallback<T> callback;

    public final void setCallback(ResultCallback<T> callback)
    {
        this.callback = callback;
    }

    protected abstract void onFinish();

    private Handler handler = new Handler(BleManager.getApplication()
            .getMainLooper());

    /**
     * The current action is cleared before SuccessNotifier calls connection.runNext on
     * BleManager's handler.
     */
    protected final void notifyResult(T result)
    {
        if (!finished)
        {
            handler.removeMessages(0);
            finished = true;
            connection.clearCurrentAction();
            BleManager.getHandler()
                    .post(new SuccessNotifier(this, result));
        }

    }

    /**
     * Set by the first notifyResult or onFailure; TimeoutTask reads it so it does not advance a
     * connection the action already reported to.
     */
    boolean finished = false;

    // filled on the callback thread, read by run()
    private LinkedBlockingDeque<byte[]> dataQueue = new LinkedBlockingDeque<byte[]>();

    @Override
    public final void onData(byte[] data)
    {
        dataQueue.addLast(data);
        notifyLock();
    }

    /**
     * 包括请求命令在内的20个字节数据
     */
    public abstract void buildRequest(byte[] buffer);

    public abstract void parseResponse(byte[] data);

    @Override
    public final byte[] getRequest()
    {
        byte[] buffer = new byte[20];
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = (byte) 0x00;
        }
        // Subclasses write only the bytes they need, such as 'C' and a command byte, and the rest
        // stay 0.
        buildRequest(buffer);
        return buffer;
    }

    @Override
    public void run()
    {
        // Read once at the start, so a non-looping action parses whatever is already queued and
        // then finishes at the first empty queue.
        looping = isLooping();
        while (true)
        {
            if (dataQueue.size() > 0)
            {
                Logger.debug("onParserResultData :" + dataQueue.size());
                byte[] data = dataQueue.pollFirst();
                parseResponse(data);
            }
            else
            {
                if (looping && shouldContinue())
                {
                    synchronized (lock)
                    {
                        try
                        {
                            // checked under lock, so a packet or timeout that came before the wait is not missed
                            while (looping && dataQueue.isEmpty())
                            {
                                lock.wait();
                            }
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    Logger.info("do end doneLoop");
                    // Reached when the queue is empty and either the action is not looping or
                    // shouldContinue reports enough packets; finishLoop clears looping, so the
                    // check below breaks out.
                    finishLoop();
                }
                if (!looping)
                {
                    break;
                }
            }
        }
        Logger.debug("run end");
    }

    private boolean executed = false;

    @Override
    public final synchronized void execute()
    {
        if (!executed)
        {
            executed = true;
            Logger.debug("executedAction");
            BleManager.getInstance().getExecutor().submit(this);
        }
    }

    /**
     * Mirrors notifyResult but posts a FailureNotifier, which reports state -1 with no result.
     */
    public final void onFailure()
    {
        if (!finished)
        {
            handler.removeMessages(0);
            finished = true;
            connection.clearCurrentAction();
            BleManager.getHandler().post(new FailureNotifier(this));
        }
        
    }

    @Override
    public final void setConnection(BleConnection connection)
    {
        this.connection = connection;
    }

}
