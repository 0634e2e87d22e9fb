/*
 * Carries a content filter's topic names, filter class name and expression, plus a sequence of
 * expression parameters, and moves them to and from a native structure. Both transfer methods
 * first ask the native side for the address of the embedded parameter sequence. The four strings
 * then move on the structure itself, in one call when pushing and four calls when pulling, and the
 * sequence address goes to StringSeq for the parameters.
 */
package com.cyratro.infrastructure;

/**
 * 这个类包含用于配置内容过滤的信息。
 */
public final class ContentFilterProperty_t {
	/**
	 * The strings start empty rather than null, so a freshly built object can be pushed without
	 * filling it in first.
	 */
	public ContentFilterProperty_t() {
		this.content_filter_topic_name = "";
		this.related_topic_name = "";
		this.filter_class_name = "";
		this.filter_expression = "";
	}
	
	/**
	 * Copies in place and returns this so calls can chain; the strings are shared references,
	 * which is harmless because String is immutable, while the parameter sequence is handed to
	 * StringSeq.copy on the existing final sequence.
	 */
	public ContentFilterProperty_t copy(ContentFilterProperty_t info)
    {
        this.content_filter_topic_name = info.content_filter_topic_name;
        this.related_topic_name = info.related_topic_name;
        this.filter_class_name = info.filter_class_name;
        this.filter_expression = info.filter_expression;

        this.expression_parameters.copy(info.expression_parameters);

        return this;
    }

    /** 
     * 创建的ContentFilteredTopic的名称。
     */
    public String content_filter_topic_name;
    /** 
     * 相关topic的名称。
     */
    public String related_topic_name;
    /** 
     * ContentFilterProperty_t属性的过滤类名。
     */
    public String filter_class_name;
    /** 
     * 该ZRContentFilteredTopic的过滤表达式。
     */
    public String filter_expression;
    /** 
     * 与引擎一起使用的表达式参数集。
     */
    public final StringSeq expression_parameters = new StringSeq();
    
    public void push_to_nativeI(long cPointer)
    {
        // The one-element array acts as an out parameter: the native call writes the address of
        // the native parameter sequence into cSeq[0], and push_to_nativeI then passes it to the
        // sequence.
        long[] cSeq =new long[1];
        get_native_pointerI(cPointer, cSeq);

        push_primitive_to_native(cPointer, this.content_filter_topic_name ,this.related_topic_name ,this.filter_class_name ,this.filter_expression );
        this.expression_parameters.push_to_nativeI(cSeq[0]);
    }

    public void pull_from_nativeI(long cPointer)
    {
        long[] cSeq = new long[1];
        get_native_pointerI(cPointer, cSeq);

        this.content_filter_topic_name = pull_content_filter_topic_name_from_native(cPointer);
        this.related_topic_name = pull_related_topic_name_from_native(cPointer);
        this.filter_class_name = pull_filter_class_name_from_native(cPointer);
        this.filter_expression = pull_filter_expression_from_native(cPointer);
        this.expression_parameters.pull_from_nativeI(cSeq[0]);
    }

    private static native void get_native_pointerI(long cPointer, long[] cSeq);
    private static native void push_primitive_to_native(long cPointer, String contentFilterTopicName, String relatedTopicName, String filterClassName, String filterExpression);
    private static native String pull_content_filter_topic_name_from_native(long cPointer);
    private static native String pull_related_topic_name_from_native(long cPointer);
    private static native String pull_filter_class_name_from_native(long cPointer);
    private static native String pull_filter_expression_from_native(long cPointer);
}
