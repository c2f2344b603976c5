package novelty.datacontrol.dao;

/**
 * Mapa do objeto principal de um DAO; os DAOs SPED nao mapeiam objeto e devolvem null.
 */
public class BasicPojoMap {

}
