package com.cyratro.subscription;

import com.cyratro.domain.DomainParticipant;
import com.cyratro.infrastructure.DomainEntity;
import com.cyratro.infrastructure.Entity;
import com.cyratro.infrastructure.ReturnCode_t;
import com.cyratro.infrastructure.StringSeq;
import com.cyratro.topic.TopicDescription;
import com.cyratro.topic.TopicQos;
import com.cyratro.topic.TypeSupport;

/**
 * \brief Subscriber是订阅者实体
 *
 * Subscriber是订阅者实体，接收和处理订阅数据。
 * Subscriber将收到的消息分组发送给一个或多个DataReader。
 *
 */
public interface  Subscriber extends DomainEntity {

    /**
     * \brief 默认DataReader的QoS策略
     *
     * 使用该QoS策略创建的DataReader对象在创建时自动使用默认的QoS策略
     */
    static public final DataReaderQos DATAREADER_QOS_DEFAULT = new DataReaderQos();
    /**
     * \brief TopicQos的QoS策略
     *
     * 使用这QoS策略创建的DataReader对象会将TopicQos作为自己的DataReaderQos
     */
    static public final DataReaderQos DATAREADER_QOS_USE_TOPIC_QOS = new DataReaderQos();

    /**
     * \brief 将Subscriber转换为Entity
     * 在编译期间，Subscriber被视为扩展对象而不是实体
     *
     * \return 返回实体对象
     */
    public Entity as_entity();

    /**
     * \brief 获取当前默认QoS
     *
     * 用于获取带有默认QoS策略的重要参数，可用于初始化DataReaderQos
     *
     * \param qos DataReader的QoS策略类型的指针
     * \return ReturnCode_t.RETCODE_OK 获取成功
     */
    public ReturnCode_t get_default_datareader_qos(DataReaderQos qos);

    /**
     * \brief 设置当前默认QoS
     * <p>
     * 用于修改默认的QoS配置，用可以用于创建DataReaderQos.
     * 仅将提供的策略应用于默认的DataReader QoS配置文件
     *
     * \param qos 新QoS对象的指针。
     * \return 设置成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t set_default_datareader_qos(DataReaderQos qos);

    /**
     * \brief 创建一个数据读取器
     *
     * 创建一个与指定主题相关联的数据读取器。
     * 如果matching RxO策略不兼容，则会发生on_requested_incompatible_qos事件
     *
     * \param topicDescription 此基本数据取值所用的主题名称的指针
     * \param qos 对数据读取器使用的QoS策略的指针
     * \param listener 数据读取器使用的监听器的指针
     * \param mask 匹配监听器回调函数触发时的状态值
     * \return 返回创建的数据读取器的指针。如果创建过程中发生错误，则会返回空指针
     */
    public DataReader create_datareader(
        TopicDescription topicDescription,
        DataReaderQos qos,
        DataReaderListener listener, int mask);

    /**
     * \brief 根据Topic、TypeSupport以及QosProfile创建DataReader
     *
     * \param topic_name DataReader的Topic名字
     * \param type_support Topic的TypeSupport
     * \param library_name QosProfile的library名字
     * \param profile_name QosProfile的profile名字
     * \param qos_name 如果设置了qos_name，则使用在profile中该qos_name标记的对应qos；如果没有设置，则使用默认的default标记的qos
     * \param dr_listener DataReader的监听器
     * \param mask 获取状态变化的掩码
     * \return 不为null代表创建成功，为null代表创建失败
     */
    public DataReader create_datareader_with_topic_and_qos_profile(
        String topic_name,
        TypeSupport type_support,
        String library_name, String profile_name, String qos_name,
        DataReaderListener dr_listener, int mask
    );

    /**
     * \brief 实现删除创建的数据读取器
     *
     * 用于删除由此Subscriber创建的指定数据读取器
     *
     * \param reader 要删除的数据读取器的指针
     * \return 删除成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t delete_datareader(DataReader reader);

    /**
     * \brief 返回带有给定主题名称的数据读取器
     *
     * 获取一个与主题关联的数据读取器
     * \param topic_name 要获取的数据读取器的主题名称
     * \return 返回在指定topic中与该subscriber相关联的数据读取器。若未找到则返回空
     */
    public DataReader lookup_datareader(String topic_name);

    /**
     * \brief 引用相关 DataReader 伪装副本的集合
     *
     * 获取由此Subscriber管理的相关DataReader
     *
     * \param readerSeq  [out] 相关 DataReader 的本地集合
     * \param sample_states
     * \param view_states
     * \param instance_states
     * \return 如果获取readerSeq成功则返回ReturnCode_t.RETCODE_OK，若readerSeq中没有空间，则返回RETCODE_PRECONDITION_NOT_MET
     */
    public ReturnCode_t get_datareaders(
        DataReaderSeq readerSeq, int sample_states,
        int view_states, int instance_states);

    /**
     * \brief 触发监听器
     *
     * 通过DataReader的监听器触发回调，将绑定数据通知到所有与此Subscriber关联的DataReaders。
     * 调用该函数后，所有在调用触发回调之前收到的数据都会被标记为ViewStateKind.NOT_NEW。
     *
     * \return 调用成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t notify_datareaders();

    /**
     * \brief 设置Subscriber的qos
     *
     * \param qos 新的qos的指针
     * \return 设置成功则返回ReturnCode_t.RETCODE_OK，若qos中的策略无效或不一致时，则如果返回ReturnCode_t.RETCODE_INCONSISTENT_POLICY
     */
    public ReturnCode_t set_qos(SubscriberQos qos);

    /**
     * \brief 获取Subscriber的qos
     *
     * \param qos Subscriber对象qos的指针
     * \return 设置成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t get_qos(SubscriberQos qos);

    /**
     * \brief 设置Subscriber的监听器
     *
     * 设置Subscriber与监听器的状态
     *
     * \param listener 监听器的指针
     * \param mask 获取状态变化的掩码
     * \return 设置成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t set_listener(SubscriberListener listener, int mask);

    /**
     * \brief 获取Subscriber的监听器
     *
     * 获取Subscriber的监听器
     *
     * \return Subscriber的监听器
     */
    public SubscriberListener get_listener();

    /**
     * \brief 开始访问使用相关DataReader的接受数据资源
     *
     * 用于指定此后的一组可以随作用域一起访问已接受数据资源的操作。操作集合以调用end_access函数结束。
     * 可以在一个已启用的Subscriber上调用begin_access操作。否则，该操作将返回ReturnCode_t.NOT_ENABLED。
     * 如果begin_access/end操作被多次调用，则该操作无影响并返回ReturnCode_t.RETCODE_OK。
     * 如果在一个监听器的watchdog中调用该操作会返回ReturnCode_t.RETCODE_ILLEGAL_OPERATION。
     *
     * \return 成功调用则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t begin_access();

    /**
     * \brief 停止访问使用所有相关DataReader的接受数据资源
     *
     * 用于指定前一个调用begin_access的一组可以随作用域一起使用已接受数据资源的操作集结束。之前一次调用begin_access时必须被调用。否则end_access会返回ReturnCode_t.RETCODE_PRECONDITION_NOT_MET
     * 可以在一个已启用的Subscriber上调用end_access操作。否则，该操作将返回ReturnCode_t.NOT_ENABLED。
     * 如果在一个监听器的watchdog中调用该操作会返回ReturnCode_t.RETCODE_ILLEGAL_OPERATION。
     *
     * \return 成功调用则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t end_access();

    /**
     * \brief 将主题TopicQos值复制相应的DataReaderQos字段中
     * 除了主题中的QoS策略外的值不会更改
     *
     * \param readerQos 用QoS策略填充topicQos的目标
     * \param topicQos 来自主题的QoS策略
     * \return 成功调用则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t copy_from_topic_qos(
        DataReaderQos readerQos,
        TopicQos topicQos);

    /**
     * \brief 获取该Subscriber所属的域参与方
     *
     * \return the domain participant associated with the Subscriber.
     */
    public DomainParticipant get_participant();

    /**
     * \brief 删除所有由该Subscriber创建的相关实体
     *
     * 该函数将递归地删除所有该Subscriber创建的数据读取器和读取条件
     *
     * \return 成功则返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t delete_contained_entities();

    /**
     * \brief 根据DataReader的名字获取该DataReader
     *
     * \param name 数据读取器的名字
     * \return 若该名字存在，则返回该数据读取器的对象，否则返回null
     */
    public DataReader lookup_datareader_by_name(String name);

    /**
     * \brief 使用指定的profile的信息(QoS)来设置默认的DataReader的QoS
     *
     * \param library_name 库的名字
     * \param profile_name 加载的xml文件中profile的名字
     * \param qos_name 如果设置了qos_name，则使用在profile中该qos_name标记的对应qos；如果没有设置，则使用默认的default标记的qos
     * \return 设置成功返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t set_default_datareader_qos_with_profile(
        String library_name, String profile_name, String qos_name);

    /**
     * \brief 使用指定的profile的信息(QoS)来设置该Subscriber的QoS
     *
     * \param library_name 库的名字
     * \param profile_name 加载的xml文件中profile的名字
     * \param qos_name 如果设置了qos_name，则使用在profile中该qos_name标记的对应qos；如果没有设置，则使用默认的default标记的qos
     * \return 设置成功返回ReturnCode_t.RETCODE_OK
     */
    public ReturnCode_t set_qos_with_profile(
        String library_name, String profile_name, String qos_name);

    /**
     * \brief 创建新的DataReader（结合了TopicDescription的TopicQos作为DataReaderQos，并根据指定的库和QoS profile进一步修改的）
     *
     * \param topic Topic对象
     * \param library_name 可选参数(可为空)，该参数可以指定从哪个QoS库中获取QoS
     * \param profile_name 可选参数(可为空)，该参数可以指定从哪个QoS 配置文件中获取QoS
     * \param qos_name 可选参数，用于指定要从 QoS 配置文件中检索的QoS。此参数是可选的。如果未提供QoS，则将使用默认设置的QoS
     * \param drListener DataReaderListener监听器
     * \param mask
     * \return DataReader的实体对象，创建失败则返回null
     */
    public DataReader create_datareader_with_qos_profile(
        TopicDescription topic, String library_name, String profile_name, String qos_name,
        DataReaderListener drListener, int mask
    );

    /**
     * \brief 从XML字符串中创建DataReader
     *
     * \param xmlContent XML文件内容
     * \return DataReader对象
     */
    public DataReader create_datareader_from_xml_string(String xmlContent);

    /**
     * Fills reader_names with the names of readers that match pattern and returns a status code.
     */
    public ReturnCode_t lookup_named_datareaders(String pattern, StringSeq reader_names);
}
