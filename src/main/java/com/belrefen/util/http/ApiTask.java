/*
 * Base for AsyncRequest tasks that turn a server status number into a small local code and keep
 * the server message, both in public fields.
 */
package com.belrefen.util.http;

/**
 * 异步请求任务的基类
 */
public abstract class ApiTask extends AsyncRequest {

    /**
     * 任务执行结果(status)状态，由applyStatus()将服务端返回的status映射而来
     * -1,尚未赋值
     * 0,表示发生异常
     */
    public int status = -1;
    public String message = "";//返回的message

    public ApiTask(ResultCallback listener, short taskId) {
        super(listener, taskId);
    }

    /**
     * Server -1 gives 0; 104/105 give 1; 100/5100 give 3; 102/5102 give 4; 601 gives 5; anything
     * else gives 2. For example, 5102 sets status 4. The message is stored as passed, even if
     * null.
     */
    protected void applyStatus(int status, String message) {
        switch (status) {
            case -1:
                this.status = 0;
                break;
            case 104:
            case 105:
                this.status = 1;
                break;
            case 100:
            case 5100:
                this.status = 3;
                break;
            case 102:
            case 5102:
                this.status = 4;
                break;
            case 601:
                this.status = 5;
                break;
            default:
                this.status = 2;
                break;
        }
        this.message = message;
    }

}
