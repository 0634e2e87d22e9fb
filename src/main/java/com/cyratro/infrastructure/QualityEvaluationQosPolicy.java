package com.cyratro.infrastructure;

/**
 * 仅用于实时测试。<br/>
 * 它定义了指标结果的收集要求。
 * 
 * <p><li>
 * 实体： {@link DataWriter}/{@link DataReader}。<br/>
 * Entity: {@link DataWriter}/{@link DataReader}。
 * <p><li>
 * 策略:<br/>
 * Policy:
 * <ol>
 * <li>
 * 缓存指标样本，批量上送。batch指定批量大小。
 * <li>
 * 指定指标数据的上送频率。period指定了上送间隔。{@link Duration_t#ZERO}指定不进行批量上送。
 * <li>
 * 支持样本列表自动增长。max_samples指定了必须没有固定样本数，自动增长将分配更多的样本内存。
 * </ol>
 * Note:<br/>
 * <ol>
 * <li>
 * 这个qos与settings配置混合作用，优先级为qos>参数配置>默认值。
 * <li>
 * 只有在settings配置为true时才能打开这个qos设置。
 * <li>
 * 只有当DataWriter/DataReader启动测试相关功能时这个qos设置才会生效,即需要在ProtocolQosPolicy中设置。
 * <li>
 * 当max_samples小于batch时，会强制将max_samples设置为batch的首个大于等于该数的2的次方数。
 * <li>
 * 当period非零时，batch可以为负数，这个参数会被忽略。
 * <li>
 * 当period非零时，initial_samples、max_samples两个参数可以为负数表示分配无限内存。
 * </ol>
 * 
 * @see DataWriterProtocolQosPolicy
 * @see DataReaderProtocolQosPolicy
 */
public final class QualityEvaluationQosPolicy extends QosPolicy {
    /**
     * 设置指标统计上送周期，每个周期上送一次，或者立即上送。
     * {@link Duration_t#ZERO}表示立即上送，{@link Duration_t#DURATION_INFINITE}表示不上送，Default: {@link Duration_t#DURATION_INFINITE}。
     * <br/> 
     * batch negative and period finite set: in each period push statistic.
     * <br/> 
     * period set zero: push one by one, {@link #batch} has no effect.
     * <br/> 
     * period set infinite : no push, report off.
     */
    public  Duration_t period = new Duration_t(Duration_t.DURATION_INFINITE);
    /**
     * 设置指标统计上送批量大小,正数表示批量上送，负数表示周期上送。Default: -1。<br/>
     * when {@link #period} set to zero , batch size should be positive, and greater than 0 set to 1.<br/>
     * batch nagative set to infinite.(A period contains all send samples.)
     */
    public  int batch = -1;
    /**
     * 设置指标上送时是否打开时间自动校准，Default: false。<br/>
     * 便于跨机器统计发送时延。<br/> 
     * when enable adjust time, the historical statistics will be discarded.
     */
    public  boolean adjust_time = false;
    /**
     * 设置指标列表初始化个数，必须为非负数，Default: 1024。<br/>
     * initial {@link #initial_samples} must no more than {@link #max_samples}. For example,({@link #initial_samples},{@link #max_samples})(2048 , 1024).<br/>
     * negative set to infinite(Must work with negative {@link #max_samples}).
     */
    public  int initial_samples = 1024;
    /**
     *设置指标列表最大个数，正数表示固定个数的指标列表，负数表示无界指标列表。，Default: 1024。<br/>
     * batch negative set to infinite.(Must work with negative {@link #max_samples}).
     */
    public  int max_samples = 1024; //负数代表无线制长度，正数代表固定制长度

    /**
     * 构造一个和自身含有相同数据的对象
     * Gives this QualityEvaluationQosPolicy the same value as the argument.
     * 
     * @param src 另一个对象
     */
    public  QualityEvaluationQosPolicy copy(QualityEvaluationQosPolicy src) {
        // period is this object's own Duration_t, copied in place.
        this.period.copy(src.period);
        this.batch = src.batch;
        this.adjust_time = src.adjust_time;
        this.initial_samples = src.initial_samples;
        this.max_samples =src.max_samples;
        return this;
    }


    @Override
    public void push_to_nativeI(long nativeQos) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeQos,cPointers);
        // Only period is reached through a member pointer; the four primitive fields travel in a
        // single native call on the QoS pointer itself.
        this.period.push_to_nativeI(cPointers[0]);
        push_primitive_to_nativeI(nativeQos,this.batch,this.adjust_time,this.initial_samples,this.max_samples);
    }

    @Override
    public void pull_from_nativeI(long nativeQos) {
        long[] cPointers = new long[1];
        get_member_pointerI(nativeQos,cPointers);
        // Same in-place update as in copy.
        this.period.pull_from_nativeI(cPointers[0]);
        this.batch = pull_batch_from_nativeI(nativeQos);
        this.adjust_time = pull_adjust_time_from_nativeI(nativeQos);
        this.initial_samples = pull_initial_samples_from_nativeI(nativeQos);
        this.max_samples = pull_max_samples_form_nativeI(nativeQos);
    }
    private static native void get_member_pointerI(long nativeQos,long[] cPointers);
    private static native void push_primitive_to_nativeI(long nativeQos,int batch,boolean adjust_time,int initial_samples,int max_samples);
    private static native int pull_batch_from_nativeI(long nativeQos);
    private static native boolean pull_adjust_time_from_nativeI(long nativeQoas);
    private static native int pull_initial_samples_from_nativeI(long nativeQos);
    private static native int pull_max_samples_form_nativeI(long nativeQos);
}
