/*
 * Holds the state and bookkeeping that come with one received data sample: three state kinds, a
 * timestamp, a sequence number, two handles, generation counts, ranks and a valid-data flag. copy,
 * push_to_nativeI and pull_from_nativeI walk every field. The four nested objects are final and
 * are written in place through their own copy, push and pull methods, while enums and ints are
 * assigned. Both native directions handle the nested objects first, through four addresses placed
 * in cPointers, then the plain fields.
 */
package com.cyratro.infrastructure;

/**
 * \ingroup CYRATROReaderModule
 * @brief 用于描述订阅端收到数据以及数据相关的一些信息<br>
 *
 * 用于描述订阅端收到数据以及数据相关的一些信息, 包括与该数据相关联的各种状态, 如:<br>
 * --数据状态, 数据实例状态, Reader状态（接收新实例及接收已释放实例）<br>
 * --数据已被接收的Reader的数量，数据已被释放的次数, 远程Writer断连的次数<br>
 * --发送时间戳<br>
 * --Writer的GUID, 发送数据的Writer句柄<br>
 * --样本序列号<br>
 *
 */
public class SampleInfo {
    /**
     * @brief 数据状态<br>
     */
    public SampleStateKind sample_state;
    /**
     * @brief Reader对于实例的视角<br>
     */
    public ViewStateKind view_state;
    /**
     * @brief 实例状态<br>
     */
    public InstanceStateKind instance_state;
    /**
     * @brief 发送数据的时间戳<br>
     */
    public final Duration_t source_timestamp;

    /**
     * @brief 数据样本序列号,对于告警包,返回当前最大序列号<br>
     *
     * 数据序列号(该值若为SEQUENCE_NUMBER_UNKNOWN则表示该消息为当前Writer数据释放前的最后一条合法数据消息)<br>
     *
     */
    public final SequenceNumber_t writer_sequence_number;

    /**
     * @brief 数据所属实例的句柄<br>
     */
    public final InstanceHandle_t instance_handle;

    /**
     * @brief 发送数据的远端ZRDataWriter句柄<br>
     */
    public final InstanceHandle_t publication_handle;
    /**
     *@brief 该样本后续被执行\em dispose的次数<br>
     *即使该值不为零也有可能对应样本包含有效数据<br>
     */
    public int disposed_generation_count;
    /**
     * @brief no_writers_generation_count<br>
     */
    public int no_writers_generation_count;

    public int sample_rank;

    /**
     * @brief 数据最新version的排名,最新排名为0,越排后排名值越大<br>
     */
    public int generation_rank;
    /**
     * @brief 数据所有version的排名,最新排名为0,越排后排名值越大<br>
     */
    public int absolute_generation_rank;
    /**
     * @brief 该值为真，代表该数据为可用数据样本(包含为实例申明发现包时返回的数据)<br>
     *
     * 该值为假，代表仅为Info消息<br>
     *
     */
    public boolean valid_data;

    public SampleInfo()
    {
        super();

        // A new sample starts as not read, new view and alive. The counts and ranks start at 0 and
        // valid_data at false.
        sample_state=SampleStateKind.NOT_READ_SAMPLE_STATE_KIND;
        view_state=ViewStateKind.NEW_VIEW_STATE_KIND;
        instance_state=InstanceStateKind.ALIVE_INSTANCE_STATE_KIND;

        source_timestamp = new Duration_t();
        writer_sequence_number = new SequenceNumber_t();
        instance_handle = new InstanceHandle_t();
        publication_handle = new InstanceHandle_t();
    }

    public SampleInfo(SampleInfo src)
    {
        // this() must run first so the four final nested objects exist before copy writes into
        // them.
        this();
        this.copy(src);
    }

    /**
     * Enum fields share the source's references. The nested objects keep their own identity and
     * are filled through their copy methods.
     */
    public SampleInfo copy(SampleInfo src) {
        this.sample_state = src.sample_state;
        this.view_state = src.view_state;
        this.instance_state = src.instance_state;
        this.source_timestamp.copy(src.source_timestamp);
        this.writer_sequence_number.copy(src.writer_sequence_number);
        this.instance_handle.copy(src.instance_handle);
        this.publication_handle.copy(src.publication_handle);
        this.disposed_generation_count = src.disposed_generation_count;
        this.no_writers_generation_count = src.no_writers_generation_count;
        this.sample_rank = src.sample_rank;
        this.generation_rank = src.generation_rank;
        this.absolute_generation_rank = src.absolute_generation_rank;
        this.valid_data = src.valid_data;

        return this;
    }

    public void push_to_nativeI(long nativeQos ) {
        // The four slots are, in order, source_timestamp, writer_sequence_number, instance_handle
        // and publication_handle. pull_from_nativeI uses the same order.
        long cPointers[] = new long[4];
        get_member_pointerI(nativeQos, cPointers);
        source_timestamp.push_to_nativeI(cPointers[0]);
        writer_sequence_number.push_to_nativeI(cPointers[1]);
        instance_handle.push_to_nativeI(cPointers[2]);
        publication_handle.push_to_nativeI(cPointers[3]);
        // States travel as their ordinal(), so a null state field throws NullPointerException
        // here. The nine primitives must stay in the order of the native signature.
        push_primitive_to_nativeI( nativeQos,  sample_state.ordinal(), view_state.ordinal(), instance_state.ordinal(),
                disposed_generation_count, no_writers_generation_count, sample_rank,
                generation_rank, absolute_generation_rank, valid_data);
    }

    /**
     * Overwrites every field of this object from the native sample at nativeQos, so one object can
     * be reused for each sample.
     */
    public void pull_from_nativeI(long nativeQos ) {
        long cPointers[] = new long[4];
        get_member_pointerI(nativeQos, cPointers);
        source_timestamp.pull_from_nativeI(cPointers[0]);
        writer_sequence_number.pull_from_nativeI(cPointers[1]);
        instance_handle.pull_from_nativeI(cPointers[2]);
        publication_handle.pull_from_nativeI(cPointers[3]);
        // Each state int is turned back into its kind by kindOf. Each remaining field comes from
        // its own native getter.
        sample_state = SampleStateKind.kindOf(pull_sample_state_from_nativeI(nativeQos));
        view_state = ViewStateKind.kindOf(pull_view_state_from_nativeI(nativeQos));
        instance_state = InstanceStateKind.kindOf(pull_instance_state_from_nativeI(nativeQos));
        disposed_generation_count = pull_disposed_generation_count_from_nativeI(nativeQos);
        no_writers_generation_count = pull_no_writers_generation_count_from_nativeI(nativeQos);
        sample_rank = pull_sample_rank_from_nativeI(nativeQos);
        generation_rank = pull_generation_rank_from_nativeI(nativeQos);
        absolute_generation_rank =  pull_absolute_generation_rank_from_nativeI(nativeQos);
        valid_data = pull_valid_data_from_nativeI(nativeQos);
    }


    private static native void get_member_pointerI(long nativeQos, long cPointers[]);
    private static native void push_primitive_to_nativeI(long nativeQos, int sample_state, int view_state, int instance_state,
                                                         int disposed_generation_count, int no_writers_generation_count, int sample_rank,
                                                         int generation_rank, int absolute_generation_rank, boolean valid_data);
    private static native int pull_sample_state_from_nativeI(long nativeQos);
    private static native int pull_view_state_from_nativeI(long nativeQos);
    private static native int pull_instance_state_from_nativeI(long nativeQos);
    private static native int pull_disposed_generation_count_from_nativeI(long nativeQos);
    private static native int pull_no_writers_generation_count_from_nativeI(long nativeQos);
    private static native int pull_sample_rank_from_nativeI(long nativeQos);
    private static native int pull_generation_rank_from_nativeI(long nativeQos);
    private static native int pull_absolute_generation_rank_from_nativeI(long nativeQos);
    private static native boolean pull_valid_data_from_nativeI(long nativeQos);

    /**
     * These two are public static natives. The other natives in this class are private helpers of
     * push_to_nativeI and pull_from_nativeI.
     */
    public static native long create_native_objectI();
    public static native void delete_native_objectI(long nativeObject);

}
