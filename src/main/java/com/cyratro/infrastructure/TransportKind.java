/*
 * Defines the known transport kinds as int constants and as one shared TransportKind instance per
 * constant. kindOf maps a number back to its instance and ordinal returns the number. Because the
 * constructor is private, the 13 static instances are the only ones, so kinds returned by kindOf
 * can be compared with ==.
 */
package com.cyratro.infrastructure;

/**
 * Kind of transport layer, together with the number assigned to it.
 */
public class TransportKind {
    /**
     * These values must stay distinct: kindOf switches on them, and two equal case labels would
     * not compile.
     */
    public static final  int TRANSPORT_RESERVED         = 0x00000000;
    public static final  int TRANSPORT_UDPv4            = 0x00000001;
    public static final  int TRANSPORT_UDPv6            = 0x00000002;
    public static final  int TRANSPORT_TCPv4            = 0x00000008;
    public static final  int TRANSPORT_TCPv6            = 0x00000010;
    public static final  int TRANSPORT_UDPv4_RAW        = 0x00000020;
    public static final  int TRANSPORT_TCPv4_RAW        = 0x00000040;
    public static final  int TRANSPORT_TCPv4_CC         = 0x00000080;
    public static final  int TRANSPORT_TCPv4_MC         = 0x00000100;
    public static final  int TRANSPORT_SHMEM            = 0x01000000;
    public static final  int TRANSPORT_RAPIDIO          = 0x00000064;
    public static final  int TRANSPORT_PCIE             = 0x00000065;
    public static final  int TRANSPORT_DPDK_ANS_UDPv4   = 0x00000066;

    /**
     * Each instance stores the number of the matching int constant, which ordinal() returns.
     */
    public static final TransportKind TRANSPORT_KIND_RESERVED = new TransportKind(TRANSPORT_RESERVED);
    public static final TransportKind TRANSPORT_KIND_UDPv4 = new TransportKind(TRANSPORT_UDPv4);
    public static final TransportKind TRANSPORT_KIND_UDPv6 = new TransportKind(TRANSPORT_UDPv6);
    public static final TransportKind TRANSPORT_KIND_TCPv4 = new TransportKind(TRANSPORT_TCPv4);
    public static final TransportKind TRANSPORT_KIND_TCPv6 = new TransportKind(TRANSPORT_TCPv6);
    public static final TransportKind TRANSPORT_KIND_UDPv4_RAW = new TransportKind(TRANSPORT_UDPv4_RAW);
    public static final TransportKind TRANSPORT_KIND_TCPv4_RAW = new TransportKind(TRANSPORT_TCPv4_RAW);
    public static final TransportKind TRANSPORT_KIND_TCPv4_CC = new TransportKind(TRANSPORT_TCPv4_CC);
    public static final TransportKind TRANSPORT_KIND_TCPv4_MC = new TransportKind(TRANSPORT_TCPv4_MC);
    public static final TransportKind TRANSPORT_KIND_SHMEM = new TransportKind(TRANSPORT_SHMEM);
    public static final TransportKind TRANSPORT_KIND_RAPIDIO = new TransportKind(TRANSPORT_RAPIDIO);
    public static final TransportKind TRANSPORT_KIND_PCIE = new TransportKind(TRANSPORT_PCIE);
    public static final TransportKind TRANSPORT_KIND_DPDK_ANS_UDPv4 = new TransportKind(TRANSPORT_DPDK_ANS_UDPv4);

    /**
     * The assigned transport number, not a position in any list; for TRANSPORT_KIND_SHMEM it is
     * 0x01000000.
     */
    private final int _ordinal;

    private TransportKind(int ordinal) {
        this._ordinal = ordinal;
    }

    /**
     * Returns the kind for the given number, or null if the number is unknown.
     */
    public static final TransportKind kindOf(int ordinal){
       // Maps each listed number to its shared instance. For example, kindOf(0x00000008) returns
       // TRANSPORT_KIND_TCPv4 and kindOf(0x00000065) returns TRANSPORT_KIND_PCIE. kindOf(3)
       // matches no constant and returns null, so callers must check the result before calling
       // ordinal().
       switch (ordinal){
           case TRANSPORT_RESERVED :
               return TRANSPORT_KIND_RESERVED ;
           case TRANSPORT_UDPv4 :
               return TRANSPORT_KIND_UDPv4 ;
           case TRANSPORT_UDPv6 :
               return TRANSPORT_KIND_UDPv6 ;
           case TRANSPORT_TCPv4 :
               return TRANSPORT_KIND_TCPv4 ;
           case TRANSPORT_TCPv6 :
               return TRANSPORT_KIND_TCPv6 ;
           case TRANSPORT_UDPv4_RAW :
               return TRANSPORT_KIND_UDPv4_RAW ;
           case TRANSPORT_TCPv4_RAW :
               return TRANSPORT_KIND_TCPv4_RAW ;
           case TRANSPORT_TCPv4_CC :
               return TRANSPORT_KIND_TCPv4_CC ;
           case TRANSPORT_TCPv4_MC :
               return TRANSPORT_KIND_TCPv4_MC ;
           case TRANSPORT_SHMEM :
               return TRANSPORT_KIND_SHMEM ;
           case TRANSPORT_RAPIDIO :
               return TRANSPORT_KIND_RAPIDIO ;
           case TRANSPORT_PCIE :
               return TRANSPORT_KIND_PCIE ;
           case TRANSPORT_DPDK_ANS_UDPv4 :
               return TRANSPORT_KIND_DPDK_ANS_UDPv4 ;
           default:
               return null;
       }
    }
    /**
     * Returns the number given at construction, so kindOf(k.ordinal()) == k for every instance k.
     */
    public final int ordinal() {
        return this._ordinal;
    }
}
