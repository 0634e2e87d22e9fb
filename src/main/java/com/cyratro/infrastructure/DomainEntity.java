package com.cyratro.infrastructure;

/**
 * <p>
 * 从此接口或者其子接口派生的DDS实体是专属于某个DomainParticipant的
 * @see Entity
 */
public interface DomainEntity extends Entity {
}
