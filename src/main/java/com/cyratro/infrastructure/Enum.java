package com.cyratro.infrastructure;

/**
 * <p>
 * Java方式模拟JAVA5的enum枚举的抽象类。
 * 特点：
 * 构造器只能使用 private 访问控制符
 * 所有的枚举对象通过公有的静态常量来表示
 * </p>
 */
public abstract class Enum
{

    private final int _ordinal;
    private final transient String _name;

    /**
     * 初始化
     */
    protected Enum(String name, int ordinal)
    {
        this._ordinal = ordinal;
        this._name = name;
    }

    /**
     * 获取序号值
     *
     * @return 序号值
     */
    public final int ordinal()
    {
        return this._ordinal;
    }

    /**
     * 获取枚举的名字符串
     *
     * @return 枚举的名字
     */
    public final String name()
    {
        return this._name;
    }
}
