package novelty.datacontrol.search;

/**
 * Mapa da pesquisa de um DAO; os DAOs SPED nao pesquisam por ele e devolvem null.
 */
public class SearchMap {

}
